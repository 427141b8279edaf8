// Stand-in for the closed Getui push SDK, written from this app's callers: only the members the app calls, plus PushManager's delivery path.
package com.igexin.sdk.message;

/** A pass-through (data) push message. */
public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
