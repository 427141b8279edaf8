/*
 * Builds its layout in code: a vertical panel with the policy message and a row of two text
 * buttons whose ids come from resources. The buttons have no text until setButtonText is called.
 * Clicks go to whatever listener is set at that moment. Neither click dismisses the dialog, so the
 * listener has to do that.
 */
package com.soldetec.business.main.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.wanduoduo.R;

/** Asks the user to accept the service agreement and privacy policy. */
public class PolicyDialog extends Dialog {

    public interface PolicyDialogListener {
        void onConfirm();

        void onCancel();
    }

    private final TextView cancelView;
    private final TextView confirmView;
    private PolicyDialogListener listener;

    public PolicyDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, not dp, so the spacing changes with screen density.
        root.setPadding(40, 40, 40, 40);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView message = new TextView(activity);
        message.setText(R.string.login_policy_dialog_msg);
        root.addView(message);
        LinearLayout buttons = new LinearLayout(activity);
        // Gravity.END places the buttons at the end side, which is the right side in left-to-right
        // layouts.
        buttons.setGravity(Gravity.END);
        cancelView = new TextView(activity);
        cancelView.setId(R.id.tv_policy_cancel);
        cancelView.setPadding(30, 30, 30, 30);
        confirmView = new TextView(activity);
        confirmView.setId(R.id.tv_policy_confirm);
        confirmView.setPadding(30, 30, 30, 30);
        buttons.addView(cancelView);
        buttons.addView(confirmView);
        root.addView(buttons);
        setContentView(root);
        // The listener field is read when the click happens, so a later setListener still takes
        // effect.
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    public void setButtonText(String cancel, String confirm) {
        cancelView.setText(cancel);
        confirmView.setText(confirm);
    }

    public void setListener(PolicyDialogListener listener) {
        this.listener = listener;
    }
}
