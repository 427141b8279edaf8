package com.soldetec.common.view.widget.dialog.rewarddialog;

import android.app.Activity;
import android.app.Dialog;
import android.shadow.branch.AdResult;
import android.shadow.branch.video.RewardVideoHelper;
import android.shadow.branch.video.RewardVideoListener;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldetec.wanduoduo.R;

/**
 * The reward dialog of a page's reward: the coins won, a button that doubles them by watching a reward
 * video, and a close button. The listener hears when it shows and how it ended.
 */
public class RewardDialogHelper {
    public static final int CODE_CLOSED = 4;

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
