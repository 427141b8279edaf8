// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
package com.tencent.shadow.core.common;

public final class LoggerFactory {
    private static volatile ILoggerFactory factory;

    private LoggerFactory() {
    }

    public static void setILoggerFactory(ILoggerFactory f) {
        factory = f;
    }

    public static ILoggerFactory getILoggerFactory() {
        return factory;
    }
}
