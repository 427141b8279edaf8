package com.soldetec.lib.common.image;

import android.graphics.Bitmap;

public interface ImageLoadListener {
    void onLoadFinish(Bitmap bitmap);

    void onLoadFail();
}
