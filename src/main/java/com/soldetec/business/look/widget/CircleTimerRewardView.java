/*
 * A reward widget that combines a count label, a tips label, a coin label, an image container and
 * a timer ring. setPacketStatus switches between a "packet available" look and a "no packet" look.
 * In the "packet available" look, an animated image plays first and is then replaced by a pulsing
 * static image. Progress ticks from the inner timer are forwarded to at most one outside listener.
 */
package com.soldetec.business.look.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.utils.DensityUtils;
import com.soldetec.common.utils.AnimUtils;
import com.soldetec.lib.common.utils.DrawableUtils;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

/**
 * Wraps a CircleTimerView and registers itself as that view's progress callback, which it passes
 * on to the listener set with setTimerProgressListener. It stays
 * non-clickable until setPacketStatus(true) is called.
 */
public class CircleTimerRewardView extends FrameLayout implements CircleTimerView.TimerProgressCallback {

    private Context context;
    private TextView countText, tipsText, coinText;
    private FrameLayout imageContainer;
    private ImageView packetImage;
    private SimpleDraweeView animView;
    private CircleTimerView timerView;
    private Drawable imageBackground;
    /**
     * Null until setTimerProgressListener is called; until then, timer ticks are dropped in
     * onTimerProgress.
     */
    private CircleTimerView.TimerProgressCallback progressCallback;
    /**
     * Created lazily the first time the packet image finishes loading and reused after that; it is
     * set back to null only when it is cancelled while running.
     */
    private ObjectAnimator packetAnimator;

    public CircleTimerRewardView(Context context) {
        this(context, null);
    }

    public CircleTimerRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTimerRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.view_circle_timer_reward, this);
        countText = findViewById(R.id.txt_reward_count);
        tipsText = findViewById(R.id.txt_reward_tips);
        coinText = findViewById(R.id.txt_reward_coin);
        imageContainer = findViewById(R.id.fl_img);
        packetImage = findViewById(R.id.img_packet);
        timerView = findViewById(R.id.circle_timer_view);
        animView = findViewById(R.id.sdv_anim);
        // The count label gets a rounded black background with a 9dp corner radius.
        GradientDrawable countBackground = DrawableUtils
                .createRoundDrawable(com.soldetec.business.R.color.black, DensityUtils.dp2px(9), 0x80);
        countText.setBackground(countBackground);
        // The cast applies to the float dimension before the integer halving, so a 61.5px
        // dimension becomes 61 and then a radius of 30.
        int radius = (int) getResources().getDimension(R.dimen.reward_img_bg_radius) / 2;
        imageBackground = DrawableUtils.createRoundDrawable(com.soldetec.business.R.color.black, radius, 0x80);
        // Kept in a field so the "no packet" branch can restore this background after the "packet"
        // branch clears it.
        imageContainer.setBackground(imageBackground);
        // Registering this view makes every timer tick pass through onTimerProgress below.
        timerView.setOnTimerProgressCallback(this);
        setClickable(false);
    }

    public void setPacketStatus(boolean hasRedpacket) {
        setClickable(hasRedpacket);
        if (hasRedpacket) {
            ImageLoader.loadImageResource(animView, R.drawable.video_timer_red_packet, 0,
                    new ImageLoader.ImageLoadCallback() {
                        @Override
                        public void onLoaded() {
                            animView.setVisibility(GONE);
                            packetImage.setVisibility(VISIBLE);
                            tipsText.setVisibility(VISIBLE);
                            if (packetAnimator == null) {
                                packetAnimator = AnimUtils
                                        .createPulseAnimator(packetImage, 0.7f, 1f, 3f, 800L);
                            }
                            packetAnimator.start();
                        }

                        @Override
                        public void onFailed() {
                        }
                    });
            animView.setVisibility(VISIBLE);
            packetImage.setVisibility(GONE);
            packetImage.setImageResource(R.drawable.icon_reward_packet_arra);
            imageContainer.setBackground(null);
        } else {
            packetImage.setImageResource(R.drawable.icon_reward_packet_not_arra);
            tipsText.setVisibility(GONE);
            imageContainer.setBackground(imageBackground);
            // A non-running animator is kept in the field and started again on the next successful
            // load.
            if (packetAnimator != null && packetAnimator.isRunning()) {
                packetAnimator.cancel();
                packetAnimator = null;
            }
        }

    }

    public void setCircleDuration(long duration) {
        timerView.setCircleDuration(duration);
    }

    public void setTimerProgressListener(CircleTimerView.TimerProgressCallback callback) {
        progressCallback = callback;
    }

    @Override
    public void onTimerProgress(int sweepAngle) {
        if (progressCallback != null) {
            progressCallback.onTimerProgress(sweepAngle);
        }
    }

    /**
     * Callers get the same container whose background setPacketStatus replaces, so a background
     * they set can be overwritten by the next call.
     */
    public FrameLayout getImageContainer() {
        return imageContainer;
    }

}
