/*
 * Floating award entry whose look and click behavior follow a TimeAwardConfig delivered by
 * TimeAwardManager. Status 1 or 2 shows the icon with no countdown. Status 3 shows a countdown
 * that asks the manager for a fresh config when it runs out. Status 4, a null config or an offline
 * activity hides the view. A click after the countdown opens a reward dialog for logged-in users,
 * then a rewarded video whose result goes to the manager; the outcome returns through
 * onRewardResult or onRewardFailed. The view bobs while visible, and detaching stops both
 * animation and countdown.
 */
package com.soldetec.business.main.view.widget;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.soldetec.business.ad.bean.AdResultInfo;
import com.soldetec.business.ad.factory.InterstitialAdFactory;
import com.soldetec.business.ad.factory.VideoAdFactory;
import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.common.toast.ToastUtil;
import com.soldetec.business.fitness.util.TimeFormatUtil;
import com.soldetec.business.login.view.activity.LoginActivity;
import com.soldetec.business.main.bean.TimeAwardConfig;
import com.soldetec.business.main.manager.TimeAwardManager;
import com.soldetec.business.activitylog.ActivityReporter;
import com.soldetec.business.util.DensityUtils;
import com.soldetec.business.util.ResourceUtils;
import com.soldetec.business.walk.view.dialog.WalkRewardDialog;
import com.soldetec.common.callback.RewardDialogListener;
import com.soldetec.common.view.dialog.reward.RewardDialog;
import com.soldetec.lib.common.image.ImageHelper;
import com.soldetec.lib.common.util.ActivityStateUtil;
import com.soldetec.lib.common.util.ClickGuard;
import com.soldetec.wanduoduo.R;

import java.util.Random;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 时间奖励view
 *
 */
public class TimeAwardView extends ConstraintLayout implements View.OnClickListener, TimeAwardManager.TimeAwardListener {

    private ComponentActivity activity;
    private ImageView iconView;
    private TextView countdownText;
    private TimeAwardManager manager;
    private CountDownTimer countDownTimer;
    private TimeAwardConfig config;
    /**
     * Moment the current countdown began; startCountdown subtracts the time since then, so a
     * reattached view resumes rather than restarts.
     */
    private long lastShowTime;
    /**
     * True only while a CountDownTimer runs; clicks are refused with a toast during that time.
     */
    private boolean counting;
    /**
     * Sent with every entry show, click and close report; cleared whenever loadIcon gets an empty
     * URL.
     */
    private String materialId;

    private ObjectAnimator floatAnimator;

    public TimeAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view must be inflated with a ComponentActivity context, or this cast throws
        // ClassCastException.
        activity = (ComponentActivity) context;
        setOnClickListener(this);
    }

    @Override
    public void onConfigLoaded(TimeAwardConfig timeAwardConfig) {
        if (timeAwardConfig == null || timeAwardConfig.isActivityOffline() || timeAwardConfig.getStatus() == 4) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        config = timeAwardConfig;
        TimeAwardConfig.IconInfo iconInfo = config.getIcon_info();
        String iconUrl = "";
        if (iconInfo != null) {
            iconUrl = iconInfo.getIcon_url();
            materialId = iconInfo.getMaterialid();
        }
        // Statuses other than 1, 2 and 3 leave the icon and countdown as they were, but the entry
        // is still reported as shown.
        int status = config.getStatus();
        switch (status) {
            case 1:
            case 2: {
                cancelCountdown();
                countdownText.setVisibility(View.GONE);
                showIcon(iconUrl);
                break;
            }
            case 3: {
                countdownText.setVisibility(View.VISIBLE);
                // Starting from now means every config load with status 3 gets the full countdown.
                lastShowTime = System.currentTimeMillis();
                loadIcon(iconUrl);
                startCountdown();
                break;
            }
        }
        ActivityReporter.INSTANCE.reportEntryShow("", materialId);
    }

    private void startCountdown() {
        if (config == null) {
            return;
        }
        // Converts seconds to milliseconds. With a countdown of 60, 20,000 ms elapsed gives a
        // 40,000 ms timer ticking each second, while 70,000 ms elapsed finishes at once.
        long countdown = config.getCountdown() * 1000;
        // Math.abs turns a clock set backwards into a positive elapsed time.
        long elapsedTime = Math.abs(System.currentTimeMillis() - lastShowTime);
        if (elapsedTime >= countdown) {
            onCountdownFinish();
        } else {
            // A countdown still running from an earlier config is replaced, not left ticking.
            cancelCountdown();
            countDownTimer = new CountDownTimer(countdown - elapsedTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    countdownText.setText(TimeFormatUtil.formatCountdown(millisUntilFinished));
                }

                @Override
                public void onFinish() {
                    onCountdownFinish();
                }
            };
            countDownTimer.start();
            counting = true;
        }
    }

    private void onCountdownFinish() {
        cancelCountdown();
        // The timer and counting flag are cleared before the request, so clicks are no longer
        // refused while it is pending.
        manager.requestConfig();
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        counting = false;
    }

    private void showIcon(String iconUrl) {
        loadIcon(iconUrl);
        countdownText.setVisibility(View.GONE);
    }

    private void loadIcon(String iconUrl) {
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageHelper.load(activity, iconView, iconUrl);
        } else {
            // With no URL a bundled drawable is shown and materialId is cleared, so later reports
            // carry an empty material id.
            iconView.setImageResource(R.drawable.icon_bubble_bettery);
            materialId = "";
        }
    }

    @Override
    public void onRewardResult(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 when coin is absent, and the message then shows 0.
        int coin = jsonObject.optInt("coin");
        String message = ResourceUtils.getString(R.string.reward_dialog_result, coin + "");
        RewardDialog rewardDialog = new RewardDialog(activity, message, new RewardDialogListener() {
            @Override
            public void onClickClose() {

            }

            @Override
            public void onClickGoOn() {

            }
        });
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ActivityReporter.INSTANCE.reportEntryClose("", materialId);
            }
        });
        rewardDialog.show();
        ActivityReporter.INSTANCE.reportEntryShow("", materialId);
    }

    @Override
    public void onRewardFailed() {
        ToastUtil.show(R.string.walk_time_reward_receive_failure);
    }

    @Override
    public void onShow() {
        setVisibility(View.VISIBLE);
        // An empty URL shows the bundled icon, hides the countdown text and clears materialId.
        showIcon("");
    }

    @Override
    public void onHide() {
        setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Acts only when the clicked view has the ll_luck id; clicks that ClickGuard rejects
        // return before the click report.
        if (view.getId() == R.id.ll_luck) {
            if (!ClickGuard.canClick()) {
                return;
            }
            if (counting) {
                ToastUtil.show("倒计时未结束");
            } else {
                if (UserSession.isLoggedIn()) {
                    showWalkDialog();
                } else {
                    LoginActivity.Companion.start(getContext());
                }
            }
            // Reported in the counting, dialog and login cases alike.
            ActivityReporter.INSTANCE.reportEntryClick("", materialId);
        }
    }

    private void showWalkDialog() {
        // A finishing activity cannot host a dialog, so nothing is shown.
        if (ActivityStateUtil.isFinishing(activity)) {
            return;
        }
        WalkRewardDialog rewardDialog = new WalkRewardDialog(activity);
        rewardDialog.setListener(new WalkRewardDialog.WalkRewardDialogListener() {
            @Override
            public void onConfirm() {
                if (config != null) {
                    ActivityReporter.INSTANCE.reportEntryClick("", materialId);
                    showRewardAd();
                }
            }

            @Override
            public void onClose() {
                // An interstitial follows the close only when the config sets show_insert to 1.
                if (config != null && config.getShow_insert() == 1) {
                    InterstitialAdFactory factory = new InterstitialAdFactory();
                    factory.show(activity, "insertsdjl", null);
                }
            }
        });
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ActivityReporter.INSTANCE.reportEntryClose("", materialId);
            }
        });
        rewardDialog.getGameParams().setGameType("bigsdjlgx");
        rewardDialog.show();
        ActivityReporter.INSTANCE.reportEntryShow("", materialId);
    }

    private void showRewardAd() {
        if (ActivityStateUtil.isFinishing(activity)) {
            return;
        }
        VideoAdFactory.INSTANCE.watchRewardVideoWithCallback(activity, "rewardvideosdjlgx", new Function1<AdResultInfo, Unit>() {
            @Override
            public Unit invoke(AdResultInfo adResultInfo) {
                // Status 0 claims with the ad's value params, status -2 or 3 claims without them,
                // and any other status claims nothing and shows a toast.
                if (adResultInfo.getStatus() == 0) {
                    manager.receiveReward("pic", config.getGot_num(), adResultInfo.getAdValueParams(), 0);
                } else if (adResultInfo.getStatus() == -2 || adResultInfo.getStatus() == 3){
                    manager.receiveReward("pic", config.getGot_num(), null, 0);
                } else {
                    ToastUtil.show("视频不见了,请稍后再试");
                }
                return null;
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Also called when an ancestor's visibility changes, so floating stops whenever this view
        // or a parent stops being visible.
        if (visibility == View.VISIBLE) {
            startFloating();
        } else {
            stopFloating();
        }
    }

    private void startFloating() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
        // Starts at the top of the path so the first cycle runs from -5dp to 5dp and back without
        // a jump.
        float distanceY = DensityUtils.dp2px(5);
        setTranslationY(-distanceY);
        startFloatAnimator(distanceY);
    }

    private void startFloatAnimator(float distance) {
        if (floatAnimator == null) {
            // Created once and reused; later starts cancel it and only change its duration.
            floatAnimator = ObjectAnimator.ofFloat(this, "translationY", -distance, distance, -distance);
        } else {
            floatAnimator.cancel();
        }
        // nextInt(500) gives 0 to 499, so each start picks a duration from 2000 to 2499 ms.
        long duration = new Random().nextInt(500) + 2000;
        floatAnimator.setDuration(duration);
        // With REVERSE and infinite repeats, the path plays forward then backward until
        // stopFloating cancels it.
        floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        floatAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        floatAnimator.start();
    }

    private void stopFloating() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown stopped by a detach goes on from lastShowTime.
        if (config != null && config.getStatus() == 3) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFloating();
        // lastShowTime is kept, so the countdown can resume when the view is attached again.
        cancelCountdown();
    }

}
