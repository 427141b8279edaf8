package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.app.Dialog;
import android.shadow.branch.AdResult;
import android.shadow.branch.video.RewardVideoHelper;
import android.shadow.branch.video.RewardVideoListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.taskcenter.bean.SignedInfo;
import com.soldetec.lib.common.util.JsonUtils;
import com.soldetec.wanduoduo.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The reward dialog of a page's reward: the coins won, a button that doubles them by watching a reward
 * video, and a close button. The listener hears when it shows and how it ended.
 */
public class RewardDialogHelper {
    public static final int CODE_CLOSED = 4;

    /**
     * A sign-in goal reward: shows its coins; closing the dialog, or watching the doubling video,
     * claims it at the backend (doubled after the video). The listener hears the claim's answer,
     * or onCancel when it failed.
     */
    public static Dialog showRewardDialog(final Activity activity, final RewardData data, final boolean goal,
            final RewardDialog.RewardListener listener) {
        data.gold = data.coins;
        return show(activity, data, new RewardAdListener() {
            @Override
            public void onResult(AdResult result) {
                int code = result != null ? result.code : -1;
                if (code != 0 && code != CODE_CLOSED) {
                    listener.onCancel();
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("goal", String.valueOf(data.goal));
                params.put("double", code == 0 ? "1" : "0");
                HttpRequest.request(ApiEndpoints.SIGN_GOAL_REWARD, params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        SignedInfo info = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("0".equals(json.optString("code"))) {
                                info = JsonUtils.fromJson(json.optString("data"), SignedInfo.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (info != null) {
                            listener.onReward(info);
                        } else {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onFailure(String info) {
                        listener.onCancel();
                    }
                });
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    public static Dialog show(final Activity activity, final RewardData data, final RewardAdListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_reward_helper);
        TextView title = dialog.findViewById(R.id.tv_reward_title);
        title.setText(TextUtils.isEmpty(data.text)
                ? activity.getString(R.string.reward_dialog_result, String.valueOf(data.gold)) : data.text);
        TextView desc = dialog.findViewById(R.id.tv_reward_desc);
        desc.setText(data.desc);
        dialog.findViewById(R.id.tv_reward_double).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RewardVideoHelper.show(activity, "rewardvideonormal", String.valueOf(data.actType), new RewardVideoListener() {
                    @Override
                    public void onResult(AdResult result) {
                        listener.onResult(result);
                    }
                });
            }
        });
        dialog.findViewById(R.id.tv_reward_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onResult(new AdResult(CODE_CLOSED, null, null));
            }
        });
        dialog.show();
        listener.onAdShow();
        return dialog;
    }
}
