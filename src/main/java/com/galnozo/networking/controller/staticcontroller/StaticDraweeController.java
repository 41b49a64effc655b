package com.galnozo.networking.controller.staticcontroller;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.facebook.drawee.controller.a;

import java.util.concurrent.Executor;

import q2.c;
import q2.d;

import w0.h;
import w0.k;

/**
 * Turns static bitmaps into BitmapDrawables and passes any other image to the animated drawable
 * factory.
 */
public class StaticDraweeController extends a<c, c> {
    private final Resources mResources;
    private b2.a mAnimatedDrawableFactory;
    private k<com.facebook.datasource.b<c>> mDataSourceSupplier;

    public StaticDraweeController(Resources pResources, n1.a pDeferredReleaser, b2.a animatedDrawableFactory,
                                  Executor executor) {
        super(pDeferredReleaser, executor, null, null);
        this.mResources = pResources;
        this.mAnimatedDrawableFactory = animatedDrawableFactory;
    }

    private void init(k<com.facebook.datasource.b<c>>  dataSourceSupplier) {
        this.mDataSourceSupplier = dataSourceSupplier;
    }

    protected com.facebook.datasource.b<c> getDataSource() {
        return this.mDataSourceSupplier.get();
    }

    protected Resources getResources() {
        return this.mResources;
    }

    /**
     * The supplier is stored after the base initialize. getDataSource() reads it, so initialize
     * must run before the first fetch.
     */
    public void initialize(k<com.facebook.datasource.b<c>> dataSourceSupplier, String id, Object callerContext) {
        super.initialize(id, callerContext);
        this.init(dataSourceSupplier);
    }

    public String toString() {
        return h.d(this).b("super", super.toString()).b("dataSourceSupplier", this.mDataSourceSupplier).toString();
    }

    protected Drawable createDrawable(c image) {
        if (image instanceof d) {
            q2.d staticBitmap = (q2.d) image;
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.mResources, staticBitmap.h());
            // When p() is 0 or -1 the plain drawable is returned. Any other value wraps it in r1.h
            // with that value.
            return (Drawable) ((staticBitmap.p() == 0 || staticBitmap.p() == -1) ? bitmapDrawable : new r1.h(bitmapDrawable, staticBitmap.p()));
        } else {
            // Non-bitmap images need the animated factory; without one the drawable is null.
            return this.mAnimatedDrawableFactory != null ? this.mAnimatedDrawableFactory.b(image) : null;
        }
    }

    protected int getImageHash(c image) {
        // A null image hashes to 0.
        return image != null ? image.hashCode() : 0;
    }

    protected c getImageInfo(c result) {
        return result;
    }

    /**
     * Empty, so drawables are never released here.
     */
    protected void releaseDrawable(@Nullable Drawable drawable) {
    }

    /**
     * Empty, so images are never released here.
     */
    protected void releaseImage(c image) {
    }

    /**
     * Always false, so a new request is never treated as the same as the current one.
     */
    public boolean isSameImageRequest(u1.a other) {
        return false;
    }
}
