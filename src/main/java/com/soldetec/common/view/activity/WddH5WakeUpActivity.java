/*
 * Receives web wake-up links and forwards them to AppState.openUrl, but only when both the scheme
 * and the encoded path match configured strings. The url query parameter becomes the target. Every
 * other parameter is copied into a map and also appended to that target. Before opening, qd is
 * reported as the wake channel and backurl is stored in AppState.backUrl.
 */
package com.soldetec.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldetec.business.R;
import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.business.app.helper.CashTimerHelper;
import com.soldetec.common.launch.AppState;
import com.soldetec.lib.common.util.StringUtils;
import com.xm.xmlog.XMLogManager;

import java.util.HashMap;
import java.util.Map;

/**
 * h5唤醒使用
 */
public class WddH5WakeUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CashTimerHelper.attach(this);

        handleWakeUpIntent(getIntent(), this);

        finish();
    }

    /**
     * Static so other entry points can run the same handling on any intent; a null intent, missing
     * data, another scheme or another path does nothing.
     */
    public static void handleWakeUpIntent(Intent intent, Context context) {
        if (intent == null) {
            return;
        }
        String intentScheme = intent.getScheme();
        String h5Scheme = context.getString(R.string.custom_h5_scheme);
        Uri data = intent.getData();
        if (data != null) {
            if (h5Scheme.equals(intentScheme)) {
                String path = data.getEncodedPath();
                String homePath = context.getString(com.soldetec.wanduoduo.R.string.wakeuphome_path);
                if (homePath.equals(path)) {
                    String url = null;
                    Map<String, String> parameter = new HashMap<>();
                    StringBuilder builder = new StringBuilder();
                    // Query names come back without duplicates and getQueryParameter returns the
                    // first decoded value, so repeated keys keep only their first value.
                    for (String param : data.getQueryParameterNames()) {
                        if ("url".equals(param)) {//去除url参数
                            continue;
                        }
                        parameter.put(param, data.getQueryParameter(param));
                        builder.append(param).append("=").append(data.getQueryParameter(param)).append("&");
                    }
                    url = data.getQueryParameter("url");

                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(builder)) {
                        url = StringUtils.appendQuery(url, builder.length() > 1 && builder.toString().endsWith("&") ? builder.toString().substring(0, builder.length() - 1) : builder.toString());
                    }
                    String qd = data.getQueryParameter("qd");
                    XMLogManager.getInstance().setWakeWay(qd);
                    AppState.backUrl = data.getQueryParameter("backurl");
                    AppState.openUrl(context, url, parameter);
                }
            }
        }
    }

}
