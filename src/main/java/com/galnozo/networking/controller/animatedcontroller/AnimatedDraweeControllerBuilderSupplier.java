package com.galnozo.networking.controller.animatedcontroller;

import android.content.Context;

import app.logging.Logger;

import com.facebook.drawee.controller.d;
import com.galnozo.networking.ImageVolleyFactory;

import java.util.Set;

import loader.AnimatedImageLoader;

import n1.a;

import u0.g;

import w0.k;

/**
 * Hands out a new builder on every get(). All builders share the one controller factory made in
 * the constructor.
 */
public class AnimatedDraweeControllerBuilderSupplier implements k<AnimatedDraweeControllerBuilder> {
    private final AnimatedDraweeControllerFactory mAnimatedDraweeControllerFactory;
    private final Context mContext;
    private AnimatedImageLoader mImageLoader;
    private final Set<d> mBoundControllerListeners;


    public AnimatedDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, AnimatedImageLoader pImageLoader) {
        // Passes null, meaning no bound controller listeners.
        this(context, factory, pImageLoader, null);
    }

    public AnimatedDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, AnimatedImageLoader pImageLoader, Set<d> boundControllerListeners) {
        this.mContext = context;
        // Calling getAnimatedFactory() here creates the factory's lazy parts at construction time.
        // Its result must be a b2.a for the cast to succeed.
        this.mAnimatedDraweeControllerFactory = new AnimatedDraweeControllerFactory(context.getResources(), a.e(), (b2.a) factory.getAnimatedFactory().a(this.mContext), g.g());

        this.mBoundControllerListeners = boundControllerListeners;
    }

    public AnimatedDraweeControllerBuilder get() {
        Logger.debug("AnimatedDraweeControllerBuilder get");
        return new AnimatedDraweeControllerBuilder(this.mContext, this.mImageLoader, this.mAnimatedDraweeControllerFactory, this.mBoundControllerListeners);
    }
}
