/*
 * Adapts Shadow's logging interface to android.util.Log. Each logger uses the requested name as
 * its logcat tag and sends debug, info, warn and error to the matching level.
 */
package com.tencent.lib_shadow.log;

import android.util.Log;

import com.tencent.shadow.core.common.ILoggerFactory;
import com.tencent.shadow.core.common.Logger;

/** Shadow's logs go to logcat. */
public class AndroidLoggerFactory implements ILoggerFactory {
    @Override
    public Logger getLogger(final String name) {
        return new Logger() {
            public void debug(String msg) { Log.d(name, msg); }
            public void info(String msg) { Log.i(name, msg); }
            public void warn(String msg) { Log.w(name, msg); }
            // Only error carries a Throwable, and the other levels log the message alone.
            public void error(String msg, Throwable t) { Log.e(name, msg, t); }
        };
    }
}
