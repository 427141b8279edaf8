/*
 * Floating entry that, for a logged-in user, fetches an activity banner, shows its image, opens it
 * on tap, and can be dragged inside this frame. refresh() sends the request, and the response goes
 * through bindBanner, which sets bound. The view is visible only while bound and userVisible (set
 * by show/hide) are both true. Touches on the content area move the float by changing its right
 * and bottom margins, clamped to limits taken at the first onMeasure. The dragged flag they leave
 * behind lets onClick tell a tap from a drag.
 */
package com.soldetec.business.walk.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.soldetec.business.analytics.tracker.AnalyticsTracker;
import com.soldetec.business.app.config.AppConfig;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;
import com.soldetec.business.AppConstants;
import com.soldetec.business.login.manager.LoginLauncher;
import com.soldetec.business.walk.manager.WalkManager;
import com.soldetec.business.walk.view.bean.Banner;
import com.soldetec.lib.common.utils.ClickUtils;
import com.soldetec.lib.common.util.JsonUtils;
import com.soldetec.lib.common.image.ImageLoader;
import com.soldetec.wanduoduo.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ActivitiesGuideFloatView extends FrameLayout implements
        View.OnClickListener, View.OnTouchListener {

    private RelativeLayout floatView;
    private RelativeLayout contentView;
    private ImageView iconImage;
    private SimpleDraweeView iconDraweeView;

    /**
     * This is the float view's own LayoutParams object, edited in place and reapplied, so its
     * margins are the float's live offsets from the right and bottom edges.
     */
    private RelativeLayout.LayoutParams floatLayoutParams;

    private Context context;

    /**
     * Holds the last banner parsed from a code "0" response. It is kept when a later response
     * fails or has another code, and openBanner reads it.
     */
    private Banner banner;

    /**
     * Set during a move when the finger is 10 px or more from the down point on either axis; while
     * it is true, onClick skips opening.
     */
    private boolean dragged;

    // 最大rightMargin值
    private int maxRightMargin;
    // 最大bottomMargin值
    private int maxBottomMargin;

    // 触屏事件按下时的rightMargin
    private int startRightMargin = 0;
    // 触屏事件按下时的bottomMargin
    private int startBottomMargin = 0;

    // 触屏事件按下时的RawX
    private float touchDownRawX = 0;
    // 触屏事件按下时的RawY
    private float touchDownRawY = 0;

    private boolean firstMeasure = true;

    /**
     * Remembers the last show()/hide() call so that a banner arriving while hidden does not make
     * the view visible.
     */
    private boolean userVisible = true;

    /**
     * True while a switched-on banner is bound, so show() never makes an empty entry visible.
     */
    private boolean bound;

    public ActivitiesGuideFloatView(Context context) {
        this(context, null);
    }

    public ActivitiesGuideFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivitiesGuideFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.activities_guide_float_layout, this);

        floatView = findViewById(R.id.rl_float_view);
        contentView = findViewById(R.id.rl_content);
        iconImage = findViewById(R.id.img_icon);
        iconDraweeView = findViewById(R.id.sdv_icon);

        floatView.setOnTouchListener(this);
        floatLayoutParams = (RelativeLayout.LayoutParams) floatView.getLayoutParams();

        contentView.setOnTouchListener(this);
        contentView.setOnClickListener(this);

        setVisibility(View.GONE);
    }

    public void show() {
        userVisible = true;
        setVisibility(bound ? View.VISIBLE : View.GONE);
    }

    public void hide() {
        userVisible = false;
        setVisibility(View.GONE);
    }

    public void refresh() {
        if (AppConfig.isLoggedIn()) {
            getActivitiesGuideData();
        } else {
            // Logged-out users get no request, and clearing bound keeps a later show() from
            // revealing the old banner.
            bound = false;
            setVisibility(GONE);
        }
    }

    private void bindBanner(Banner banner) {
        boolean isShow = false;
        // A null banner (request failure) or one switched off leaves isShow false, so the view is
        // hidden.
        if (banner != null && banner.isOnoff()) {
            String imgUrl = banner.getImg_url();
            // Animated images go to the drawee view and still images to the plain ImageView;
            // exactly one of the two is left visible.
            if (ImageLoader.isAnimatedImage(imgUrl)) {
                ImageLoader.display(imgUrl, iconDraweeView);
                iconDraweeView.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.GONE);
            } else {
                ImageLoader.load(context, iconImage, imgUrl);
                iconDraweeView.setVisibility(View.GONE);
                iconImage.setVisibility(View.VISIBLE);
            }
            isShow = true;
        }

        // Every successful bind of an enabled banner logs a show event again, reading mer_id from
        // the banner field.
        if (isShow) {
            // 显示状态
            AnalyticsTracker.track("1000045", "entry", this.banner.getMer_id(), "show");
        }

        bound = isShow;
        setVisibility((userVisible && isShow) ? VISIBLE : GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (firstMeasure) {
            firstMeasure = false;
            // The limits are the free space between the float and the frame's edges, e.g. a 1080
            // px frame and a 200 px float give maxRightMargin 880. They are taken once, so a later
            // size change keeps these values.
            maxRightMargin = getMeasuredWidth() - floatView.getMeasuredWidth();
            maxBottomMargin = getMeasuredHeight() - floatView.getMeasuredHeight();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_content: {
                if (!ClickUtils.canClick()) {
                    return;
                }

                if (!dragged) {
                    openBanner();
                }
            }

            break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.rl_content:
                handleDrag(motionEvent);
                break;
        }
        // Returning false lets the content view's click handling still run after the drag code.
        return false;
    }

    private void getActivitiesGuideData() {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());

        HttpRequest.request(AppConstants.ACTIVITIES_GUIDE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // Only code "0" replaces banner; on any other code or a parse exception,
                        // the previous banner is bound again.
                        if ("0".equals(json.optString("code"))) {
                            banner = JsonUtils.fromJson(json.optString("data"), Banner.class);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                bindBanner(banner);
            }

            @Override
            public void onFailure(String errorMsg) {
                bindBanner(null);
            }
        });
    }

    private void openBanner() {
        // A logged-out tap opens login instead, and a logged-in tap with no banner yet does
        // nothing.
        if (AppConfig.isLoggedIn()) {
            if (banner != null) {
                WalkManager.getInstance().openBanner(context, banner);
                AnalyticsTracker.track("1000045", "entry", banner.getMer_id(), "click");
            }
        } else {
            LoginLauncher.getInstance(context).launch(context, null);
        }
    }

    private void handleDrag(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownRawX = motionEvent.getRawX();
                touchDownRawY = motionEvent.getRawY();
                startRightMargin = floatLayoutParams.rightMargin;
                startBottomMargin = floatLayoutParams.bottomMargin;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset is down minus current because the margins count from the right and
                // bottom. Moving the finger left from rawX 500 to 470 gives xOffset 30, so
                // rightMargin becomes startRightMargin + 30.
                int xOffset = (int) (touchDownRawX - motionEvent.getRawX());
                int yOffset = (int) (touchDownRawY - motionEvent.getRawY());
                int targetRightMargin = startRightMargin + xOffset;
                int targetBottomMargin = startBottomMargin + yOffset;

                // Each axis is clamped to 0..max so the float stays in the frame, e.g. a start of
                // 850 plus 60 becomes 880 when maxRightMargin is 880.
                if (targetRightMargin < 0) {
                    targetRightMargin = 0;
                }

                if (targetBottomMargin < 0) {
                    targetBottomMargin = 0;
                }

                if (targetRightMargin > maxRightMargin) {
                    targetRightMargin = maxRightMargin;
                }

                if (targetBottomMargin > maxBottomMargin) {
                    targetBottomMargin = maxBottomMargin;
                }

                floatLayoutParams.rightMargin = targetRightMargin;
                floatLayoutParams.bottomMargin = targetBottomMargin;
                floatView.setLayoutParams(floatLayoutParams);

                // The flag follows only the latest move, so a finger that wanders 20 px and comes
                // back within 10 px counts as a tap again.
                if (Math.abs(xOffset) < 10 && Math.abs(yOffset) < 10) {
                    dragged = false;
                } else {
                    dragged = true;
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the float snaps back to the right edge; the bottom margin is kept, so
                // only the vertical drop position stays.
                floatLayoutParams.rightMargin = 0;
                floatView.setLayoutParams(floatLayoutParams);
                break;
        }
    }
}
