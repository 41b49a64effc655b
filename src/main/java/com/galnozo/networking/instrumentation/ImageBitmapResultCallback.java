package com.galnozo.networking.instrumentation;

import android.graphics.Bitmap;

/** Told by a drawee view when its image load ends. */
public interface ImageBitmapResultCallback {
    void onNewResult(Bitmap bitmap);

    void onFailure();
}
