/*
 * Shows the level-passed layout with two texts and a "next" view that closes the dialog and
 * notifies the listener. The texts are copied into the views only in onCreate, so setPrompt must
 * be called before the dialog is first shown. Later calls do not change a dialog that has already
 * been created.
 */
package com.soldetec.business.nativeh5.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soldetec.wanduoduo.R;

/** A level of the idiom game is passed: the prompt and the coins won; "next" goes on to the next level. */
public class PassDialog extends Dialog {
    public interface PassDialogListener {
        void next();
    }

    private String prompt;
    private String goldPrompt;
    private PassDialogListener listener;

    public PassDialog(Activity activity) {
        super(activity);
    }

    public void setPrompt(String prompt, String goldPrompt) {
        this.prompt = prompt;
        this.goldPrompt = goldPrompt;
    }

    public void setListener(PassDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pass);
        ((TextView) findViewById(R.id.tv_pass_prompt)).setText(prompt);
        ((TextView) findViewById(R.id.tv_pass_gold)).setText(goldPrompt);
        findViewById(R.id.tv_pass_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is gone before the listener starts the next
                // level. With no listener set, the tap only closes it.
                dismiss();
                if (listener != null) {
                    listener.next();
                }
            }
        });
    }
}
