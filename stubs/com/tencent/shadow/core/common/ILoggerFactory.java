// Stand-in for the closed (modified) Tencent Shadow plugin host API, written from this app's callers: only the members the app calls.
package com.tencent.shadow.core.common;

/** What the host installs with LoggerFactory.setILoggerFactory. */
public interface ILoggerFactory {
    Logger getLogger(String name);
}
