/*
 * Supplies the SDK's built-in component implementations and registers each one in CM under its
 * interface when CM's static block runs. Most are thin wrappers over Android or Java APIs:
 * TextUtils, MessageDigest, ConnectivityManager, a main-thread Handler, SharedPreferences and
 * Random. LifecycleObservable is the only one with state. It counts started activities through the
 * app's ActivityTracker and turns the count's moves between zero and one into foreground and
 * background callbacks.
 */
package com.xyz.sdk.e.components;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.soldetec.business.app.lifecycle.ActivityTracker;
import com.xyz.sdk.e.IFullCustomParams;
import com.xyz.sdk.e.common.AppStateCallback;
import com.xyz.sdk.e.common.IActivityLifecycleObservable;
import com.xyz.sdk.e.common.ISPUtils;
import com.xyz.sdk.e.ui.toast.XYZPrimaryToast;
import com.xyz.sdk.e.utils.IHandlerUtils;
import com.xyz.sdk.e.utils.INetworkUtils;
import com.xyz.sdk.e.utils.IRandomUtils;
import com.xyz.sdk.e.utils.IStringUtils;
import com.xyz.sdk.e.utils.IToastUtils;
import com.xyz.sdk.e.utils.IUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The SDK's own implementations of its I*Utils components, registered in CM. */
final class DefaultComponents {
    private DefaultComponents() {
    }

    /**
     * Called from CM's static initializer, so a later CM.register for the same interface
     * overwrites the entry set here.
     */
    static void registerAll() {
        CM.register(IStringUtils.class, new StringUtils());
        CM.register(INetworkUtils.class, new NetworkUtils());
        CM.register(IToastUtils.class, new ToastUtils());
        CM.register(IUtils.class, new Utils());
        CM.register(IHandlerUtils.class, new HandlerUtils());
        CM.register(ISPUtils.class, new SPUtils());
        CM.register(IRandomUtils.class, new RandomUtils());
        CM.register(IActivityLifecycleObservable.class, new LifecycleObservable());
        // An empty implementation, so an IFullCustomParams lookup is never null and gives the
        // interface defaults until the app registers its own.
        CM.register(IFullCustomParams.class, new IFullCustomParams() {
        });
    }

    static class StringUtils implements IStringUtils {
        @Override
        public boolean isEmpty(CharSequence s) {
            return TextUtils.isEmpty(s);
        }

        @Override
        public boolean isHttpUrl(String url) {
            return url != null && (url.startsWith("http://") || url.startsWith("https://"));
        }

        @Override
        public String md5(String s) {
            // Null input gives null, not the hash of an empty string.
            if (s == null) {
                return null;
            }
            try {
                // Hashing the UTF-8 bytes makes the same text give the same digest whatever the
                // device's default charset is.
                byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : d) {
                    // The 0xff mask turns a signed byte such as -1 into 255, printed as "ff". Each
                    // byte gives exactly two lowercase hex digits, 32 characters in all.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            } catch (Exception e) {
                return null;
            }
        }
    }

    static class NetworkUtils implements INetworkUtils {
        @Override
        public boolean available(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no ConnectivityManager the device counts as offline. Connected means the active
            // network reports isConnected, which does not prove the internet is reachable.
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    static class ToastUtils implements IToastUtils {
        @Override
        public void showToast(Context context, String msg, int duration) {
            // The toast is built by XYZPrimaryToast.obtain with the given duration and shown at
            // once.
            XYZPrimaryToast.obtain(context, msg, duration).show();
        }
    }

    static class Utils implements IUtils {
        @Override
        public int getColor(Context context, int colorRes) {
            // The colour is resolved through the context's Resources without a theme, giving a
            // packed ARGB int.
            return context.getResources().getColor(colorRes);
        }
    }

    static class HandlerUtils implements IHandlerUtils {
        /**
         * The handler is bound to the main looper, so every posted Runnable runs on the UI thread
         * whatever thread posted it.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void postDelayed(Runnable r, long delayMs) {
            handler.postDelayed(r, delayMs);
        }
    }

    static class SPUtils implements ISPUtils {
        /**
         * This file is separate from DataStore's "xyz_sdk_data", so these booleans and DataStore's
         * strings never share keys.
         */
        private static final String NAME = "xyz_sdk_sp";

        @Override
        public void putBoolean(Context context, String key, boolean value) {
            // apply() writes to disk asynchronously, while the new value can be read back at once.
            context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }

        @Override
        public boolean getBoolean(Context context, String key, boolean def) {
            return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, def);
        }
    }

    static class RandomUtils implements IRandomUtils {
        private final Random random = new Random();

        @Override
        public int randomInt(int bound) {
            // bound must be positive, because Random.nextInt throws IllegalArgumentException for
            // zero or a negative number.
            return random.nextInt(bound);
        }
    }

    /** Foreground/background from the app's ActivityTracker. */
    static class LifecycleObservable implements IActivityLifecycleObservable {
        /**
         * The list grows with every add and is never cleared, so the same callback added twice is
         * notified twice.
         */
        private final List<AppStateCallback> callbacks = new ArrayList<>();
        /**
         * Counts activities started and not yet stopped, but only from the moment the first
         * callback is added.
         */
        private int started;
        /**
         * Ensures the tracker listener is registered once, however many callbacks are added.
         */
        private boolean registered;

        @Override
        public boolean isAppForeground() {
            // Asks ActivityTracker directly instead of reading started, so the answer holds even
            // before any callback is added.
            return ActivityTracker.INSTANCE.isForeground();
        }

        @Override
        public synchronized void addAppStateCallback(AppStateCallback callback) {
            callbacks.add(callback);
            if (registered) {
                return;
            }
            registered = true;
            ActivityTracker.INSTANCE.addListener(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) {
                    // The post-increment means only the step from 0 to 1 reports foreground. With
                    // two activities, the second start sees 1 and stays silent.
                    if (started++ == 0) {
                        // Iterating over a copy lets a callback add another callback during
                        // notification without breaking the loop.
                        for (AppStateCallback c : new ArrayList<>(callbacks)) c.onAppForeground(a);
                    }
                }
                public void onActivityResumed(Activity a) { }
                public void onActivityPaused(Activity a) { }
                public void onActivityStopped(Activity a) {
                    // The started > 0 check keeps the count from going negative when a stop
                    // arrives for an activity started before the listener existed. Background
                    // fires only on the step from 1 to 0.
                    if (started > 0 && --started == 0) {
                        for (AppStateCallback c : new ArrayList<>(callbacks)) c.onAppBackground(a);
                    }
                }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                public void onActivityDestroyed(Activity a) { }
            });
        }
    }
}
