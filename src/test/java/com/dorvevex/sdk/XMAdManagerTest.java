/*
 * Robolectric tests of the dorvevex SDK path. Initialising it binds the platform and lets a reward
 * video load and play through XMRewardVideoActivity. That activity survives a touch when its ad is
 * empty. The download service pauses and resumes a url according to the intent action.
 */
package com.dorvevex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import com.dorvevex.sdk.activity.XMRewardVideoActivity;
import com.dorvevex.sdk.core.SdkCore;
import com.dorvevex.sdk.download.service.AppDownloadHandlerService;
import com.dorvevex.sdk.downloader.AppDownloadManager;
import com.dorvevex.sdk.ui.RewardVideoAd;
import com.xyz.sdk.e.hezan.R;
import com.xyz.sdk.e.mediation.MediationManager;
import com.xyz.sdk.e.source.dorvevex.HZInitUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XMAdManagerTest {

    @Test
    public void initialisedSdkServesRewardVideoThroughItsActivity() {
        Application app = RuntimeEnvironment.getApplication();
        new HZInitUtils().initSdk(app, "app-1");
        assertTrue(SdkCore.getInstance().isInitialized());
        assertTrue(MediationManager.getInstance().isBound("dorvevex"));

        final List<RewardVideoAd> loaded = new ArrayList<>();
        XMAdManager.getInstance(app).createXMNative().loadRewardVideoAd("slot-7", loaded::add);
        // Loading finishes through posts to the main looper, and idling runs them so loaded is
        // filled before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(loaded.get(0));

        final List<String> events = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get(0).show(host, new RewardVideoAd.Listener() {
            public void onReward() { events.add("reward"); }
            public void onClose() { events.add("close"); }
        });
        // show starts an activity instead of drawing in host. Robolectric records that intent
        // without launching it, so the test reads it back.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(XMRewardVideoActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed into a controller, so the reward screen runs its full
        // create, start and resume setup.
        ActivityController<XMRewardVideoActivity> c = Robolectric.buildActivity(XMRewardVideoActivity.class, started).setup();
        XMRewardVideoActivity screen = c.get();
        screen.findViewById(R.id.xm_reward_close).performClick();
        assertTrue(screen.isFinishing());
        // Destroying the screen comes before the final check. By then reward and close must both
        // have been reported, in that order.
        c.destroy();
        assertEquals("[reward, close]", events.toString());
    }

    @Test
    public void touchOnRewardAdWithoutItemDoesNotCrash() {
        // A RewardVideoAd built with null is queued for the next screen, to check a touch with no
        // ad item behind it.
        XMRewardVideoActivity.setPendingAd(new RewardVideoAd(null));
        XMRewardVideoActivity screen = Robolectric.buildActivity(XMRewardVideoActivity.class).setup().get();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (5, 5), such as an early tap, after which the screen must
        // neither throw nor finish.
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void downloadServicePausesAndResumesByAction() {
        AppDownloadHandlerService service = Robolectric.buildService(AppDownloadHandlerService.class).create().get();
        String url = "http://example.invalid/app.apk";
        // Start ids 1 and then 2 number the two commands, and the url extra selects which download
        // changes state.
        service.onStartCommand(new Intent("com.xm.dsp.AppDownloadPause").putExtra("extra_raw_url", url), 0, 1);
        assertTrue(AppDownloadManager.getInstance().isPaused(url));
        service.onStartCommand(new Intent("com.xm.dsp.AppDownloadContinue").putExtra("extra_raw_url", url), 0, 2);
        assertTrue(!AppDownloadManager.getInstance().isPaused(url));
    }
}
