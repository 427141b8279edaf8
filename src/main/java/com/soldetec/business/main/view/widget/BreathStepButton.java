/*
 * Button-like view whose label and breathing animation follow step-reward state. refreshState
 * resets the label. For a logged-in user outside audit mode, it also asks StepRewardManager for a
 * claimable stage, with updateState as the callback. It then applies the text, starts or stops the
 * breathing effect and reports that the entry was shown.
 */
package com.soldetec.business.main.view.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.soldetec.business.app.user.UserSession;
import com.soldetec.business.main.manager.MainManager;
import com.soldetec.business.polling.manager.PollingManager;
import com.soldetec.business.activitylog.ActivityReporter;
import com.soldetec.business.walk.manager.StepManager;
import com.soldetec.business.walk.manager.StepRewardManager;
import com.soldetec.common.view.widget.BreatheTextView;
import com.soldetec.wanduoduo.R;

/**
 * 自定义继续步数按钮
 *
 */
public class BreathStepButton extends RelativeLayout implements View.OnClickListener {

    private Context context;

    /**
     * Whether the label should breathe; refreshState sets it false and only updateState can set it
     * true.
     */
    private boolean breathing = false;
    private BreatheTextView breathText;

    private StepButtonCallback stepCallback;

    private String btnText;

    private boolean stepEnabled;
    private String stepTag;

    public BreathStepButton(Context context) {
        this(context, null);
    }

    public BreathStepButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathStepButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.button_breath_step, this);
        breathText = findViewById(R.id.tv_login);
        // Lets children draw outside this layout's bounds and its padding.
        setClipChildren(false);
        setClipToPadding(false);
        setOnClickListener(this);
    }

    /**
     * Resets to the default text and the non-breathing state, then applies both to the view.
     * Logged-in users report adType "1" and register for step reward updates only outside
     * audit mode. Everyone else reports "3" with stepTag "0".
     */
    public void refreshState() {
        String adType = "";
        breathing = false;
        btnText = "今日加油哦";
        if (UserSession.isLoggedIn()) {
            adType = "1";
            if (!PollingManager.isAuditMode()) {
                StepRewardManager.getInstance().checkClaimableStage(this::updateState);
            }
        } else {
            adType = "3";
            stepTag = "0";
        }
        breathText.setBackgroundResource(R.drawable.walk_login_btn_bg);
        breathText.setText(btnText);

        if (breathing) {
            startBreath();
        } else {
            stopBreath();
        }
        ActivityReporter.INSTANCE.reportEntryShow("", adType);
    }

    /**
     * Only stores fields and touches no view; the label and breathing reach the screen through the
     * steps in refreshState that follow the claimable-stage check. Breathing turns on when the
     * step is enabled or, failing that, when StepManager reports the reapply stage; otherwise it
     * keeps its current value.
     */
    private void updateState(String btnText, boolean stepEnabled, String stepTag) {
        this.stepTag = stepTag;
        this.btnText = btnText;
        this.stepEnabled = stepEnabled;
        if (this.stepEnabled) {
            breathing = true;
        } else if (StepManager.getInstance().isReapplyStage()) {
            breathing = true;
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void getStepCoin() {
        // The cast requires this view to be created with an Activity context; any other Context
        // throws ClassCastException here.
        MainManager.getInstance().judgeStepCoin((Activity) context, new MainManager.StepCoinCallback() {
            @Override
            public void judgeComplete() {
                // Claims with the manager's stageId as it stands when judging completes, not when
                // the button was clicked.
                StepRewardManager.getInstance().claimBubbleCoin(context, StepRewardManager.getInstance().stageId, null);
            }
        });
    }


    public interface StepButtonCallback {
    }

    private void startBreath() {
        breathText.startBreathing();
    }

    private void stopBreath() {
        breathText.stopBreathing();
    }

    public void setOnStepButtonCallback(StepButtonCallback callback) {
        stepCallback = callback;
    }

}
