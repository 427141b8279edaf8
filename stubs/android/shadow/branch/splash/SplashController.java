// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
// It shows no ad: start() reports onSplashShow (unless the callback blocks the splash) and then
// onSplashEnd on the main looper; while paused the end waits for resume(); destroy() stops it.
package android.shadow.branch.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class SplashController {

    public interface SplashCallback {
        void onSplashShow();

        boolean isSplashBlocked();

        void onSplashEnd();
    }

    private final Activity activity;
    private final SplashCallback callback;
    private final int type;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout view;
    private boolean started;
    private boolean paused;
    private boolean endPending;
    private boolean ended;
    private boolean destroyed;

    public SplashController(Activity activity, SplashCallback callback, int type) {
        this.activity = activity;
        this.callback = callback;
        this.type = type;
    }

    /** The splash's root view: a plain empty container. */
    public View createView() {
        if (view == null) {
            view = new FrameLayout(activity);
        }
        return view;
    }

    public int getType() {
        return type;
    }

    public void start() {
        if (started || destroyed) {
            return;
        }
        started = true;
        handler.post(() -> {
            if (destroyed) return;
            if (callback != null && !callback.isSplashBlocked()) {
                callback.onSplashShow();
            }
            endPending = true;
            handler.post(this::endIfRunning);
        });
    }

    public void resume() {
        paused = false;
        if (endPending) {
            handler.post(this::endIfRunning);
        }
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void endIfRunning() {
        if (destroyed || ended || paused || !endPending) {
            return;
        }
        endPending = false;
        ended = true;
        if (callback != null) callback.onSplashEnd();
    }
}
