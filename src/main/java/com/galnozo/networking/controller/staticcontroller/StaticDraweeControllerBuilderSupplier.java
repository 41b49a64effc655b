package com.galnozo.networking.controller.staticcontroller;

import android.content.Context;

import app.logging.Logger;

import com.galnozo.networking.ImageVolleyFactory;
import com.norvivia.networking.ImageLoader;

import java.util.Set;

import n1.a;

import u0.g;

import w0.k;

/**
 * Hands out a new builder on every get(). All builders share one image loader and one controller
 * factory.
 */
public class StaticDraweeControllerBuilderSupplier implements k<StaticDraweeControllerBuilder> {
    private final StaticDraweeControllerFactory mStaticDraweeControllerFactory;
    private final Context mContext;
    private final ImageLoader mImageLoader;
    private final Set<com.facebook.drawee.controller.d> mBoundControllerListeners;

    public StaticDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader imageLoader) {
        // Passes null, meaning no bound controller listeners.
        this(context, factory, imageLoader, null);
    }

    public StaticDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader imageLoader, Set<com.facebook.drawee.controller.d> boundControllerListeners) {
        this.mContext = context;
        this.mImageLoader = imageLoader;
        // Calling getAnimatedFactory() here creates the factory's lazy decoder and bitmap factory
        // now. Its result must be a b2.a for the cast to succeed.
        this.mStaticDraweeControllerFactory = new StaticDraweeControllerFactory(context.getResources(), a.e(), (b2.a) factory.getAnimatedFactory().a(this.mContext), g.g());

        this.mBoundControllerListeners = boundControllerListeners;
    }

    public StaticDraweeControllerBuilder get() {
        Logger.debug("StaticDraweeControllerBuilder get");
        return new StaticDraweeControllerBuilder(this.mContext, this.mImageLoader, this.mStaticDraweeControllerFactory, this.mBoundControllerListeners);
    }
}
