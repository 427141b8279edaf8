/*
 * A RelativeLayout that inflates a toast layout with one text view and, while marked showing, runs
 * an animation from ToastAnimator on itself. setShowing stores the wanted state, and
 * refreshAnimation applies it: it either starts a fresh animation and makes the view visible, or
 * cancels the animation and hides the view. Attaching replays the stored state and detaching
 * cancels the animator, so the animation follows the window lifecycle.
 */
package com.soldetec.business.sign.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetec.business.taskcenter.util.ToastAnimator;
import com.soldetec.wanduoduo.R;

public class SignItemToastView extends RelativeLayout {

    private RelativeLayout rootLayout;
    private TextView toastTextView;

    private ObjectAnimator animator;
    /**
     * The wanted state is kept across detach and attach, and onAttachedToWindow reapplies it
     * through refreshAnimation.
     */
    private boolean visible;

    public SignItemToastView(Context context) {
        super(context);
        initViews(context);
    }

    public SignItemToastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.sigin_item_toast_view, this);
        rootLayout = findViewById(R.id.rl_toast_root);
        toastTextView = findViewById(R.id.tv_toast);
    }

    public void setShowing(boolean show) {
        visible = show;
        refreshAnimation();
    }

    private void refreshAnimation() {
        if (visible) {
            // The offset is cleared and the old animator cancelled before a new one is made, so
            // the view is back at zero translation when ToastAnimator starts the next run.
            if (animator != null) {
                setTranslationX(0);
                setTranslationY(0);
                animator.cancel();
            }
            animator = ToastAnimator.startAnimation(this);
            setVisibility(VISIBLE);
        } else {
            // stopAnimation keeps the animator reference, and a later show cancels that reference
            // again before replacing it.
            stopAnimation();
            setVisibility(INVISIBLE);
        }
    }

    public void setToastText(String toastText) {
        if (toastTextView != null) {
            toastTextView.setText(toastText);
        }
    }

    public void setToastTextSize(float textSize) {
        if (toastTextView != null) {
            toastTextView.setTextSize(textSize);
        }
    }

    /**
     * Cancels the animator and then clears the translation, so a hidden or detached view is not
     * left offset; before the first show there is no animator and nothing happens.
     */
    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshAnimation();
    }
}
