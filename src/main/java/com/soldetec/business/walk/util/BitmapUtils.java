/*
 * Encodes a bitmap as lossless PNG bytes and then as single-line Base64 text; PNG ignores the
 * quality value of 100.
 */
package com.soldetec.business.walk.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /** The bitmap as PNG in Base64 (no line breaks); "" for none. */
    public static String toBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
