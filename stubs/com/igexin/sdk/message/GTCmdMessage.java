// Stand-in for the closed Getui push SDK, written from this app's callers: only the members the app calls, plus PushManager's delivery path.
package com.igexin.sdk.message;

/** The result of a push command (binding an alias, setting tags...). */
public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
