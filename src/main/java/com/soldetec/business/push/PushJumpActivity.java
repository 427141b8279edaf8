/*
 * Short-lived trampoline activity: it reads a push payload string from the intent and passes it to
 * PushNavigator, then closes itself. It closes at whichever comes first, onPause (for example when
 * the opened screen covers it) or a one-second timer. shouldFinish makes finish() run at most
 * once. A new intent navigates again and posts another timer.
 */
package com.soldetec.business.push;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.soldetec.business.app.base.BaseActivity;
import com.soldetec.wanduoduo.R;

public class PushJumpActivity extends BaseActivity {

    /**
     * Bound to the main looper. onDestroy() drops its pending finish posts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes false after the first finish(). Later timers and pauses then do nothing.
     */
    private boolean shouldFinish = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        handleIntent(getIntent());
        finishAfterDelay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        finishAfterDelay();
    }

    private void handleIntent(Intent intent) {
        // A null intent passes "" on as it stands, while a present but missing or empty extra
        // becomes the default {"push_type":0}.
        String extra = "";
        if (intent != null) {
            extra = intent.getStringExtra("parm1");
            if (TextUtils.isEmpty(extra)) {
                extra = "{\"push_type\":0}";
            }
        }
        PushNavigator.navigate(this, extra);
    }

    private void finishAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldFinish) {
                    shouldFinish = false;
                    finish();
                }
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (shouldFinish) {
            shouldFinish = false;
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here slides in from the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
