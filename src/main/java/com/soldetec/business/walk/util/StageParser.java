/*
 * Turns each object in stage_list into a StageInfo and never returns null. A null data object or a
 * missing array gives an empty list, and entries that are not objects are skipped. Missing numbers
 * default to 0, except stage_no.
 */
package com.soldetec.business.walk.util;

import com.soldetec.business.walk.view.bean.StageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the "stage_list" array of a step-data or stage-list answer. */
public final class StageParser {
    private StageParser() {
    }

    public static List<StageInfo> parseStageList(JSONObject dataJson) {
        List<StageInfo> list = new ArrayList<>();
        JSONArray array = dataJson == null ? null : dataJson.optJSONArray("stage_list");
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            StageInfo info = new StageInfo();
            info.setId(item.optInt("id"));
            // i counts every entry, skipped ones included, so in [5, {...}] the object without
            // stage_no gets 2.
            info.setStageNo(item.optInt("stage_no", i + 1));
            info.setTargetStep(item.optInt("target_step"));
            info.setStatus(item.optInt("status"));
            info.setCanReceive(item.optInt("can_receive"));
            info.setCoin(item.optInt("coin"));
            list.add(info);
        }
        return list;
    }
}
