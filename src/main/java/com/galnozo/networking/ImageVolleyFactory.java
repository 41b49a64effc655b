package com.galnozo.networking;

import f2.a;
import f2.b;

import i2.f;
import i2.g;

import l2.i;

/**
 * Lazily builds the image pipeline pieces from one config. Each getter creates its object on the
 * first call and returns that same instance afterwards.
 */
public class ImageVolleyFactory {
    private final i mConfig;
    private final l2.a mCloseableReferenceFactory;
    private f mPlatformBitmapFactory;
    private a mAnimatedFactory;
    private com.facebook.imagepipeline.platform.f mPlatformDecoder;

    public ImageVolleyFactory(i config) {
        this.mConfig = w0.i.g(config);
        this.mCloseableReferenceFactory = new l2.a(config.f());
    }

    public a getAnimatedFactory() {
        if (this.mAnimatedFactory == null) {
            // Building the animated factory also creates the bitmap factory, and through it the
            // decoder, if they do not exist yet.
            this.mAnimatedFactory = b.a(this.getPlatformBitmapFactory(), this.mConfig.k(), null, false);
        }

        return this.mAnimatedFactory;
    }

    public l2.a getCloseableReferenceFactory() {
        return this.mCloseableReferenceFactory;
    }

    public f getPlatformBitmapFactory() {
        if (this.mPlatformBitmapFactory == null) {
            // Needs the decoder and the reference factory, so the first call here also creates the
            // decoder.
            this.mPlatformBitmapFactory = g.a(this.mConfig.z(), this.getPlatformDecoder(), this.getCloseableReferenceFactory());
        }

        return this.mPlatformBitmapFactory;
    }

    public com.facebook.imagepipeline.platform.f getPlatformDecoder() {
        if (this.mPlatformDecoder == null) {
            this.mPlatformDecoder = u2.a.a(this.mConfig.z(), this.mConfig.l().k());
        }

        return this.mPlatformDecoder;
    }
}
