/*
 * Hosts a reward-video ad on a full screen. The caller stores the ad with setPendingAd, which also
 * posts a PendingAdTimeoutTask to run three seconds later. onCreate inflates the layout and takes
 * the ad, choosing landscape for video material and portrait otherwise, then hands the ad and the
 * root view to a RewardVideoPresenter. Touch-downs are recorded on the ad item, pause and resume
 * coordinate playback through the presenter, and back presses are ignored.
 */
package com.dorvevex.sdk.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dorvevex.sdk.TouchInfo;
import com.dorvevex.sdk.ui.RewardVideoAd;
import com.xyz.sdk.e.components.CM;
import com.xyz.sdk.e.hezan.R;
import com.xyz.sdk.e.utils.IStringUtils;

public class XMRewardVideoActivity extends Activity {

    private RewardVideoAd ad;
    com.dorvevex.sdk.ui.RewardVideoPresenter presenter;
    /*
     * 以下状态用来处理VideoActivity暂停和重弹的问题。不应该跨越多个事件。
     *
     * paused - 是否已暂停VideoActivity。 resumeOnReturn -
     * 是否希望返回后自动恢复播放视频。在onPause时更新为正确的值。
     */
    boolean paused;
    /**
     * Set in onPause to true when playback was running or still getting ready, so that onResume
     * restarts it.
     */
    private boolean resumeOnReturn;

    private View rootView;

    /**
     * When true, onResume does not restart playback.
     */
    private boolean locked;

    private void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Empty override, so the back key cannot close the ad.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent; the root view is kept for the presenter and for the touch size.
        rootView = layoutInflater.inflate(R.layout.xm_activity_reward_video, null);
        setContentView(rootView);
    }

    static RewardVideoAd pendingAd;

    public static void setPendingAd(RewardVideoAd ad) {
        // Runs 3000 ms after the ad is stored, whether or not the activity has started by then.
        pendingAd = ad;
        com.dorvevex.sdk.core.SdkCore.getInstance().postDelayed(new PendingAdTimeoutTask(), 3000L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        this.loadAd();
    }

    private void loadAd() {
        if (pendingAd == null) {
            finish();
            return;
        }
        ad = pendingAd;

        com.dorvevex.sdk.core.BaseAd adItem = ad.getAd();
        if (adItem != null) {
            boolean isHttpUrl = CM.use(IStringUtils.class).isHttpUrl(adItem.getLandingUrl());
            boolean isDeepLink = adItem.isDeepLink();
            boolean autoRedirect = adItem.isAutoRedirect();
            // The interaction listener is replaced only for auto-redirect ads whose landing URL is
            // neither an HTTP URL nor a deep link.
            if (autoRedirect && !isHttpUrl && !isDeepLink) {
                adItem.setInteractionListener(new RewardInteractionListener(this));
            }
        }

        boolean isVideoAd = adItem != null && adItem.isVideo();
        /*
         * 视频素材的，横屏
         */
        setRequestedOrientation(isVideoAd ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Cleared after reading, so a later launch without a new setPendingAd finishes at once.
        pendingAd = null;
        this.presenter = new com.dorvevex.sdk.ui.RewardVideoPresenter(this, rootView, ad);

        this.presenter.setListener(new RewardPresenterListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (ad == null) {
            return super.dispatchTouchEvent(event);
        }
        // Only ACTION_DOWN on an ad item is recorded. Its point is stored as both down and up, together with the
        // root view size.
        com.dorvevex.sdk.core.BaseAd adItem = ad.getAd();
        if (event.getAction() == MotionEvent.ACTION_DOWN && adItem != null) {
            TouchInfo touchInfo = adItem.getTouchInfo();
            if (touchInfo == null) {
                touchInfo = new TouchInfo();
                ad.getAd().setTouchInfo(touchInfo);
            }

            // Float coordinates are truncated to ints; the width and height give the size of the
            // area they were taken in.
            int x = (int) event.getX();
            int y = (int) event.getY();
            int width = rootView.getWidth();
            int height = rootView.getHeight();

            touchInfo.setDownX(x);
            touchInfo.setDownY(y);
            touchInfo.setUpX(x);
            touchInfo.setUpY(y);
            touchInfo.setWidth(width);
            touchInfo.setHeight(height);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when it was active at pause time, the presenter is still live and
        // unfinished, and the screen is not locked.
        if (resumeOnReturn && presenter != null && !presenter.isReleased()
                && !presenter.isCompleted() && !locked) {
            presenter.resume();
        }
        this.paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.presenter == null) {
            return;
        }

        if (this.presenter.isPlaying()) {
            this.presenter.pause();
            this.resumeOnReturn = true;
        } else if (this.presenter.isPreparing() || this.presenter.isLoading() || this.presenter.isBuffering()
                || this.presenter.isStarting()) {
            this.resumeOnReturn = true;
        } else {
            this.resumeOnReturn = false;
        }
        // paused stays true until the next onResume.
        this.paused = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // super.onDestroy runs first, and then the presenter releases its playback resources.
            this.presenter.destroy();
        }
    }
}
