/*
 * Counts down the wait before a withdrawal item becomes active, showing the time left and
 * switching cashView to active at zero. The remaining time is stored in PrefsStore under a key
 * made of a fixed prefix, the user id and the item id, so it survives pauses. setData picks a
 * default, restoreTimer prefers the stored value, and the AppState pause and resume callbacks save
 * and cancel the timer or restart it. The view registers itself with AppState when it is built, so
 * release must be called to save the time and unregister.
 */
package com.soldetec.common.view.widget;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetec.business.app.base.AppState;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.common.bean.CashItem;
import com.soldetec.business.common.storage.prefs.PrefsStore;
import com.soldetec.business.mine.view.CashTextView;
import com.soldetec.lib.common.util.TimeFormatter;
import com.soldetec.wanduoduo.R;

/**
 * 提现倒计时
 */

public class CashCountDownView extends LinearLayout implements AppState.ActivityLifecycleListener {

    /**
     * Last value reported by onTick; this is what pauseTimer and release store.
     */
    private long remainingTime = 0;
    private CountDownTimer timer;

    private TextView timeView;
    private CashTextView cashView;

    private Context context;
    /**
     * Fallback used by restoreTimer when nothing is stored for this user and item.
     */
    private long remainMillis;
    private CashItem item;

    public CashCountDownView(Context context) {
        this(context, null);
    }

    public CashCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CashCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        inflate(context, R.layout.view_cash_count_down, this);
        setOrientation(HORIZONTAL);
        setClickable(true);
        AppState.register(this);

        cashView = findViewById(R.id.txt_new_user_cash);
        timeView = findViewById(R.id.tv_time);
    }

    private void startTimer(long millis) {
        cashView.setActive(false);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                timeView.setText(context.getString(R.string.cash_withdraw, TimeFormatter.format(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                remainingTime = 0;

                timeView.setText(R.string.cash_withdraw_finish_time);

                if (item != null) {
                    // Storing 0 marks the item finished, so later restores skip the timer and show
                    // the finish text.
                    PrefsStore.putLong("key_new_mine_withdraw_remain_time" + AppConfig.getUserId() + item.getItem_id(), 0L);
                }
                cashView.setActive(true);
            }
        };
        timer.start();
    }


    private void restoreTimer() {
        if (item != null) {
            remainingTime = PrefsStore.getLong("key_new_mine_withdraw_remain_time" + AppConfig.getUserId() + item.getItem_id(), remainMillis);
            if (remainingTime > 0) {
                startTimer(remainingTime);
            } else {
                timeView.setText(R.string.cash_withdraw_finish_time);
                cashView.setActive(true);
            }
        }
    }

    public void setData(CashItem cashItem) {
        cashView.bind(cashItem);
        // While a timer runs, only the cash view is rebound; the item and its time are taken only
        // when no timer exists.
        if (timer == null) {
            this.item = cashItem;
            if (CashRemainTimer.isCurrentItem(this.item.getItem_id())) {
                remainMillis = CashRemainTimer.getCurrentRemainTime();
            } else {
                // content must be a whole number of minutes, otherwise parseInt throws; for
                // example "5" gives 5 * 60 * 1000 = 300000 ms.
                remainMillis = Integer.parseInt(cashItem.getContent()) * 60 * 1000;
            }
            restoreTimer();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumeTimer();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        pauseTimer();
    }

    public void release() {
        if (item != null) {
            PrefsStore.putLong("key_new_mine_withdraw_remain_time" + AppConfig.getUserId() + item.getItem_id(), remainingTime);
        }
        cancelTimer();
        AppState.unregister(this);
    }


    private void resumeTimer() {
        // Skips restoring while a timer is running, so two timers never tick at once.
        if (timer == null) {
            restoreTimer();
        }
    }

    private void pauseTimer() {
        if (item != null) {
            PrefsStore.putLong("key_new_mine_withdraw_remain_time" + AppConfig.getUserId() + item.getItem_id(), remainingTime);
        }
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            // Clearing the reference lets resumeTimer and setData treat the countdown as stopped.
            timer = null;
        }
    }

}
