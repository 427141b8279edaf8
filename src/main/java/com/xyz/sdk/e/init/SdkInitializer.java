/*
 * Contract for starting one ad platform's SDK with the app context and that platform's app id.
 */
package com.xyz.sdk.e.init;

import android.content.Context;

public interface SdkInitializer {
    void initSdk(Context context, String appId);
}
