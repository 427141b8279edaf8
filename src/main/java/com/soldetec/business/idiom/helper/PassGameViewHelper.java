/*
 * Shows a text banner pinned to the bottom of an activity's content frame and removes it again.
 * The banner is found by a view tag, so each activity has at most one. show() creates it on first
 * use and otherwise only updates its text; hide() removes the view entirely, so the next show()
 * builds it anew.
 */
package com.soldetec.business.idiom.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;

/** The pass-game banner over the idiom page: shown with the page's text ("params.text"), removed on hide. */
public class PassGameViewHelper {
    private static final String TAG = "pass_game_view";

    public static void show(Activity activity, JSONObject jsonObject) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView view = content.findViewWithTag(TAG);
        if (view == null) {
            view = new TextView(activity);
            view.setTag(TAG);
            view.setBackgroundColor(0xCC000000);
            view.setTextColor(0xFFFFFFFF);
            view.setGravity(Gravity.CENTER);
            // The padding is 12 density-independent pixels converted to pixels, for example 36 px
            // at density 3.
            int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        JSONObject params = jsonObject == null ? null : jsonObject.optJSONObject("params");
        // A missing payload or params object shows an empty banner instead of keeping the older
        // text.
        view.setText(params == null ? "" : params.optString("text"));
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content == null ? null : content.findViewWithTag(TAG);
        if (view != null) {
            content.removeView(view);
        }
    }
}
