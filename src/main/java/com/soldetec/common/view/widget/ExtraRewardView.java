/*
 * Plays a red-packet reward reveal. An unopened packet scales in and shrinks away, then the main
 * panel with the won coin count pops in while a light ring expands and fades. After that, the
 * total-gold line and a background light appear. setRewardInfo fills the texts,
 * playRevealAnimation runs the timed sequence, and the callback hears when the reveal ends and
 * when the download row is tapped. Whether the download row or a plain text image shows is decided
 * once, when the view is inflated.
 */
package com.soldetec.common.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.shadow.branch.widgets.DrawableSpan;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.polling.checker.PollingChecker;
import com.soldetec.business.taskcenter.navigation.TaskCenterNavigator;
import com.soldetec.common.utils.ViewAnimator;
import com.soldetec.common.view.widget.dialog.rewarddialog.RewardData;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * 额外金币奖励弹窗
 */

public class ExtraRewardView extends FrameLayout {


    /**
     * Kept for image loading, resources and the Activity cast in the download click.
     */
    private Context context;

    private RelativeLayout panelLayout;
    // 下载应用
    private RelativeLayout downloadLayout;
    // 未开启图片
    private ImageView notOpenImage;
    // 光圈
    private ImageView lightImage;
    // 背景光线
    private ImageView bgLightImage;
    // 文字
    private ImageView textImage;
    // 获得金币数
    private TextView coinsWonText;
    // 金币总数
    private TextView totalGoldsText;
    // 小手
    private SimpleDraweeView handImage;

    private RewardViewCallback callback;

    public ExtraRewardView(Context context) {
        this(context, null);
    }

    public ExtraRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtraRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.extra_reward_view, this);
        panelLayout = findViewById(R.id.rl_content);
        textImage = findViewById(R.id.img_txt);
        notOpenImage = findViewById(R.id.img_red_packet_not_open);
        lightImage = findViewById(R.id.img_red_packet_light);
        coinsWonText = findViewById(R.id.txt_get_coin);
        downloadLayout = findViewById(R.id.rl_down_load);
        totalGoldsText = findViewById(R.id.total_golds_tip);
        bgLightImage = findViewById(R.id.img_bg_light);
        handImage = findViewById(R.id.sdv_hand);
        setClipChildren(false);
        setClipToPadding(false);

        ImageLoader.load(context, handImage, R.drawable.bubble_reward_hand);

        // Checked only here, so a later change in PollingChecker does not switch the row until a
        // new view is built.
        if (PollingChecker.isDownloadEnabled()) {
            downloadLayout.setVisibility(VISIBLE);
            textImage.setVisibility(View.GONE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            textImage.setVisibility(VISIBLE);
        }
        downloadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onDownloadClick();
                }
                // Opens the task center even with no callback set; the cast needs the view to be
                // created with an Activity context, or it throws ClassCastException.
                TaskCenterNavigator.open((Activity) context);
            }
        });
    }

    public void setRewardInfo(RewardData data) {
        // The shown amount is base plus extra; e.g. coin 100 and extraCoin 50 display 150.
        int coinsWon = data.coin + data.extraCoin;
        coinsWonText.setText(coinsWon + "");
        showTotalGold(data.totalGold, data.totalMoney);
    }

    /**
     * 总金币数、提示
     *
     * @param gold
     * @param money
     */
    private void showTotalGold(int gold, double money) {
        // Shows the line only with at least one gold and money of 0.01 or more, so gold 0 or money
        // 0.004 leaves it hidden; NaN money passes, since the negated comparison is false for NaN.
        if (gold > 0 && !(money < 0.01)) {
            Resources resources = context.getResources();
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder("我的金币: ");
            Drawable icon = resources.getDrawable(R.drawable.gold);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            int start = stringBuilder.length();
            // Three placeholder characters that the DrawableSpan draws over with the gold icon,
            // sized to the icon's own bounds.
            stringBuilder.append("img");
            stringBuilder.setSpan(new DrawableSpan(icon), start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            stringBuilder.append(" ");
            // 添加金币
            NumberFormat format = new DecimalFormat("#,###");
            String goldString = format.format(gold);
            start = stringBuilder.length();
            int whiteColor = resources.getColor(com.soldetec.business.R.color.white);
            ForegroundColorSpan whiteColorSpan = new ForegroundColorSpan(whiteColor);
            stringBuilder.append(goldString);
            stringBuilder.setSpan(whiteColorSpan, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // 添加金额
            String moneyString = String.format(Locale.CHINA, "≈%.2f元", money);
            start = stringBuilder.length();
            int yellowColor = resources.getColor(R.color.reward_bubble_dialog_total_tip_money_color);
            ForegroundColorSpan yellowColorSpan = new ForegroundColorSpan(yellowColor);
            stringBuilder.append(moneyString);
            stringBuilder.setSpan(yellowColorSpan, start, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            totalGoldsText.setText(stringBuilder);
        } else {
            // INVISIBLE keeps the line's space so the layout does not shift.
            totalGoldsText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Timeline from the call: the unopened packet animates from 0 to 700 ms, and the panel and the
     * light ring both start at 500 ms and run 600 ms, so the light ends near 1100 ms and triggers
     * the final reveal.
     */
    public void playRevealAnimation() {
        AnimatorSet notOpenAnimator = createNotOpenAnimator();
        final AnimatorSet panelAnimator = createPanelAnimator();
        final AnimatorSet lightAnimator = createLightAnimator();

        notOpenAnimator.start();

        panelLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                panelAnimator.start();
                // Made visible only after its animator has started from scale and alpha 0.
                panelLayout.setVisibility(View.VISIBLE);
            }
        }, 500);

        lightImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                lightAnimator.start();
                lightImage.setVisibility(VISIBLE);
            }
        }, 500);
    }

    // 未开动画
    private AnimatorSet createNotOpenAnimator() {
        // 15 keyframes spread evenly over 700 ms, 50 ms apart: the packet grows to 1.1 at 350 ms,
        // settles at 1 by 500 ms, then shrinks to 0 by 700 ms while alpha fades from 1 to 0 over
        // that last 200 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(notOpenImage, "scaleX", 0f, 0.15f, 0.3f, 0.45f, 0.6f, 0.75f, 0.9f, 1.1f, 1.07f, 1.03f, 1f, 0.75f, 0.5f, 0.25f, 0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(notOpenImage, "scaleY", 0.0f, 0.15f, 0.3f, 0.45f, 0.6f, 0.75f, 0.9f, 1.1f, 1.07f, 1.03f, 1f, 0.75f, 0.5f, 0.25f, 0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(notOpenImage, "alpha", 1.0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.75f, 0.5f, 0.25f, 0f);

        AnimatorSet notOpenAnimator = new AnimatorSet();
        notOpenAnimator.setDuration(700);
        notOpenAnimator.playTogether(scaleX, scaleY, alpha);
        notOpenAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Set to GONE once shrunk, so the hidden packet takes no space.
                notOpenImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return notOpenAnimator;
    }

    // 主面板动画
    private AnimatorSet createPanelAnimator() {
        // Six keyframes 120 ms apart over 600 ms: full size at 120 ms, an overshoot to 1.1 at 240
        // ms, back to 1 at 360 ms and then held; alpha reaches 1 at 240 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(panelLayout, "scaleX", 0f, 1.f, 1.1f, 1f, 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(panelLayout, "scaleY", 0f, 1.f, 1.1f, 1f, 1f, 1f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(panelLayout, "alpha", 0f, 0.5f, 1f, 1f, 1f, 1f);

        AnimatorSet panelAnimator = new AnimatorSet();
        panelAnimator.setDuration(600);
        panelAnimator.playTogether(scaleX, scaleY, alpha);

        return panelAnimator;
    }

    //光圈动画
    private AnimatorSet createLightAnimator() {
        // The ring grows to 1.8 times by 360 ms, then holds that size while alpha drops to 0.6,
        // 0.3 and 0 at 360, 480 and 600 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(lightImage, "scaleX", 0f, 0.6f, 1.2f, 1.8f, 1.8f, 1.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(lightImage, "scaleY", 0f, 0.6f, 1.2f, 1.8f, 1.8f, 1.8f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(lightImage, "alpha", 1f, 1f, 1f, 0.6f, 0.3f, 0f);

        AnimatorSet lightAnimator = new AnimatorSet();
        lightAnimator.setDuration(600);
        lightAnimator.playTogether(scaleX, scaleY, alpha);

        lightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs only after the ring has finished, so the total-gold line, the background
                // light and onRewardRevealed all come at the end of the reveal.
                lightImage.setVisibility(View.GONE);

                totalGoldsText.setVisibility(VISIBLE);
                bgLightImage.setVisibility(View.VISIBLE);
                ViewAnimator.animateLight(bgLightImage);
                if (callback != null) {
                    callback.onRewardRevealed();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return lightAnimator;
    }


    public void setOnViewActionCallback(RewardViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host; both methods are called from this view's animation end and click
     * handling.
     */
    public interface RewardViewCallback {

        void onRewardRevealed();

        void onDownloadClick();

    }
}
