// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
// It plays no video: show() posts the configured result to the listener on the main looper.
package android.shadow.branch.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.shadow.branch.AdResult;

public final class RewardVideoHelper {
    /** Code of the result the next show() reports (0 = rewarded). */
    public static volatile int resultCode = 0;
    /** ecpmInfo / extraInfo of the reported result (null = none). */
    public static volatile String ecpmInfo = null;
    public static volatile String extraInfo = null;

    private RewardVideoHelper() {
    }

    public static void show(Activity activity, String adType, String actType, final RewardVideoListener listener) {
        final AdResult result = new AdResult(resultCode, ecpmInfo, extraInfo);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onResult(result);
        });
    }
}
