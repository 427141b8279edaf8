// Stand-in for the closed Getui push SDK, written from this app's callers: only the members the app calls, plus PushManager's delivery path.
package com.igexin.sdk.message;

/** A notification push message. */
public class GTNotificationMessage {
    private final String title;
    private final String content;

    public GTNotificationMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
