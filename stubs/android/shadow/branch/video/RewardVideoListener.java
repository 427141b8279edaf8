// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
package android.shadow.branch.video;

import android.shadow.branch.AdResult;

public interface RewardVideoListener {
    void onResult(AdResult result);
}
