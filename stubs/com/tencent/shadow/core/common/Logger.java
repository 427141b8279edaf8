// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
package com.tencent.shadow.core.common;

/** A named logger handed out by an ILoggerFactory. */
public interface Logger {
    void debug(String msg);

    void info(String msg);

    void warn(String msg);

    void error(String msg, Throwable t);
}
