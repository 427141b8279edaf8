/*
 * Shows a short message, and duration is passed to the toast unchanged.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

public interface IToastUtils {
    void showToast(Context context, String msg, int duration);
}
