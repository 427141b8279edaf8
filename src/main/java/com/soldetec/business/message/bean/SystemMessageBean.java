/*
 * Read-only message data: MessageManager builds instances from the response JSON, and the adapter
 * reads time as epoch milliseconds.
 */
package com.soldetec.business.message.bean;

/** One system message of the message centre. */
public class SystemMessageBean {
    private String title;
    private String content;
    private long time;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
