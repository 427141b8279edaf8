/*
 * Shows the game's how-to-play layout as a plain dialog. Tapping its confirm view dismisses it,
 * and nothing is reported back to the caller.
 */
package com.soldetec.business.nativeh5.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.soldetec.wanduoduo.R;

/** How the idiom game is played; closed with its button. */
public class GameTeachDialog extends Dialog {
    public GameTeachDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_teach);
        findViewById(R.id.tv_teach_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
