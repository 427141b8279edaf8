/*
 * Immutable placement of one guide bitmap. left and top are float offsets, as canvas drawing takes
 * them, and are set only in the constructor; a null bitmap is not rejected here.
 */
package com.soldetec.common.bean;

import android.graphics.Bitmap;

/** A bitmap of the new-user guide and where it is drawn. */
public class GuideBitmapRes {
    private final Bitmap bitmap;
    private final float left;
    private final float top;

    public GuideBitmapRes(Bitmap bitmap, float left, float top) {
        this.bitmap = bitmap;
        this.left = left;
        this.top = top;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }
}
