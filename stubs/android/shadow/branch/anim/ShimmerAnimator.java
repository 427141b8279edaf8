// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
// It draws no shimmer: it only tracks which view it runs on.
package android.shadow.branch.anim;

import android.view.View;

public class ShimmerAnimator {
    private View target;
    private boolean running;

    public void start(View view) {
        this.target = view;
        this.running = view != null;
    }

    public void stop() {
        this.running = false;
        this.target = null;
    }

    public boolean isRunning() {
        return running;
    }

    public View getTarget() {
        return target;
    }
}
