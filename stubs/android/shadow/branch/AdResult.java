// Stand-in for a closed ad-helper SDK shipped in the package android.shadow.branch (not part of Android), written from this app's callers: only the members the app calls.
package android.shadow.branch;

/** Outcome of a reward ad: code 0 success, 1 not finished/closed early, anything else failure. */
public class AdResult {
    public int code;
    public String ecpmInfo;
    public String extraInfo;

    public AdResult() {
    }

    public AdResult(int code, String ecpmInfo, String extraInfo) {
        this.code = code;
        this.ecpmInfo = ecpmInfo;
        this.extraInfo = extraInfo;
    }
}
