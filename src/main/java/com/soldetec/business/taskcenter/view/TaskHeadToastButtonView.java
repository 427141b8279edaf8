/*
 * Shows a small coin bubble for one sign item and chooses its text, its visibility and whether it
 * plays the ToastAnimator animation. setSignItem stores the item and calls updateToast, which
 * picks the new-user seven-day rules or the normal rules. The two branches share the animator
 * field. Any running animation is cancelled and the view's translation is reset before a new
 * animation starts, so animations never stack. Attaching to a window re-runs updateToast, and
 * detaching cancels the animation.
 */
package com.soldetec.business.taskcenter.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.taskcenter.bean.TaskCenterConfig;
import com.soldetec.business.taskcenter.bean.TaskCenterSignItemBean;
import com.soldetec.business.taskcenter.util.SignDateUtils;
import com.soldetec.business.taskcenter.util.ToastAnimator;
import com.soldetec.lib.common.util.StringUtils;
import com.soldetec.wanduoduo.R;

public class TaskHeadToastButtonView extends RelativeLayout {

    /**
     * Holds the last animator returned by ToastAnimator; cancelling does not clear it, so later
     * cancelAnimation calls still reset the translation.
     */
    private ObjectAnimator animator;

    private TextView toastText;

    private TaskCenterSignItemBean signItem;

    private RelativeLayout rootLayout;

    public TaskHeadToastButtonView(Context context) {
        super(context);
        initView(context);
    }

    public TaskHeadToastButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.task_head_toast_button, this);
        toastText = findViewById(R.id.tv_coin_toast);
        rootLayout = findViewById(R.id.rl_toast_root);
    }

    public void setSignItem(TaskCenterSignItemBean signItem) {
        this.signItem = signItem;
        updateToast();
    }

    /**
     * A null item leaves the view untouched. Otherwise the background and default message are set
     * again on every update, before a branch overrides the text.
     */
    private void updateToast() {
        if (signItem == null) {
            return;
        }
        rootLayout.setBackgroundResource(R.drawable.task_toast_bg);
        toastText.setText(signItem.getToastMsg());
        if (signItem.isNewUser7dSign()) {
            showNewUserToast();
        } else {
            showSignToast();
        }
    }

    private void showSignToast() {
        // Animates only for an unsigned gold item whose date passes SignDateUtils; the next branch
        // covers signed-today items that are not doubled.
        if (signItem.getLocalSignType() == TaskCenterConfig.NOT_SIGN_GOLD
                && SignDateUtils.isSignDateValid(signItem.getDate())) {
            // Translation is reset before cancel, so the new animation starts from the view's rest
            // position and not from wherever the old one stopped.
            if (this.animator != null) {
                this.setTranslationX(0);
                this.setTranslationY(0);
                animator.cancel();
            }
            // With a positive extra rate the text becomes rate times reward; for example, rate 2
            // and reward "50" give "+100".
            if (signItem.getExtrarate() > 0) {
                int coins = signItem.getExtrarate() * StringUtils.parseInt(signItem.getRewardnum());
                toastText.setText("+" + coins);
            }
            animator = ToastAnimator.startAnimation(this);
            this.setVisibility(View.VISIBLE);
        } else if ((signItem.getLocalSignType() == TaskCenterConfig.SIGN_TODAY_GOLD_NOT_DOUBLE
                || signItem.getLocalSignType() == TaskCenterConfig.SIGN_TODAY_GIFT_NOT_DOUBLE)
                && SignDateUtils.isSignDateValid(signItem.getDate())) {
            if (this.animator != null) {
                this.setTranslationX(0);
                this.setTranslationY(0);
                animator.cancel();
            }
            // Signed but not doubled still animates, but with an empty text.
            toastText.setText("");
            animator = ToastAnimator.startAnimation(this);
            this.setVisibility(View.VISIBLE);
        } else {
            // Every non-animated case stops any animation first. An unsigned gift item stays
            // visible with empty text; anything else becomes INVISIBLE, which keeps its layout
            // space.
            cancelAnimation();
            if (signItem.getLocalSignType() == TaskCenterConfig.NOT_SIGN_GIFT) {
                this.setVisibility(View.VISIBLE);
                toastText.setText("");
            } else {
                this.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showNewUserToast() {
        if (signItem.getLocalSignType() == TaskCenterConfig.NOT_SIGN_GOLD
                && SignDateUtils.isSignDateValid(signItem.getDate())) {
            if (this.animator != null) {
                this.setTranslationX(0);
                this.setTranslationY(0);
                animator.cancel();
            }
            int day = signItem.getDay();
            // In the new-user flow, only days 2, 4 and 7 show an amount.
            if (day == 2 || day == 4 || day == 7) {
                // The parsed reward is divided by 10000 as a double; for example, 15000 gives 1.5
                // and the text "+1.5".
                double amount = (double) (StringUtils.parseReward(signItem.getRewardnum())) / 10000;
                toastText.setText("+" + amount + "");
            } else {
                toastText.setText("");
            }
            animator = ToastAnimator.startAnimation(this);
            this.setVisibility(View.VISIBLE);
        } else {
            // Outside the animated case, days 2, 4 and 7 still show the amount, but statically;
            // other days are hidden.
            cancelAnimation();
            int day = signItem.getDay();
            if (day == 2 || day == 4 || day == 7) {
                double amount = (double) (StringUtils.parseReward(signItem.getRewardnum())) / 10000;
                toastText.setText("+" + amount + "");
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Safe to call repeatedly; it does nothing until an animation has been started once.
     */
    public void cancelAnimation() {
        if (this.animator != null) {
            this.animator.cancel();
            this.setTranslationX(0);
            this.setTranslationY(0);
        }
    }

    /**
     * Stops the animation when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * Rebuilds the bubble when the view is attached again, which restarts the animation if the
     * item still qualifies.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateToast();
    }

}
