/*
 * Turns a colour resource id into its colour int for the given context.
 */
package com.xyz.sdk.e.utils;

import android.content.Context;

public interface IUtils {
    int getColor(Context context, int colorRes);
}
