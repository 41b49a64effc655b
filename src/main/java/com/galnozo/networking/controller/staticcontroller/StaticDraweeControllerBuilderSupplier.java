/*
 * Hands out a new StaticDraweeControllerBuilder on each get. All of these builders share one
 * controller factory, context, loader and listener set, fixed at construction. Controllers from
 * that factory draw static bitmaps themselves and pass other images to the animated drawable
 * factory taken from the ImageVolleyFactory.
 */
package com.galnozo.networking.controller.staticcontroller;

import android.content.Context;

import app.logging.Logger;

import com.galnozo.networking.ImageVolleyFactory;
import com.norvivia.networking.ImageLoader;

import java.util.Set;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;

public class StaticDraweeControllerBuilderSupplier implements Supplier<StaticDraweeControllerBuilder> {
    private final StaticDraweeControllerFactory mStaticDraweeControllerFactory;
    private final Context mContext;
    private final ImageLoader mImageLoader;
    private final Set<ControllerListener> mBoundControllerListeners;

    /**
     * Short form with no bound listeners. The null is forwarded to every builder.
     */
    public StaticDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader imageLoader) {
        this(context, factory, imageLoader, null);
    }

    public StaticDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader imageLoader, Set<ControllerListener> boundControllerListeners) {
        this.mContext = context;
        // The loader is only stored here and passed on to each builder.
        this.mImageLoader = imageLoader;
        // Calling getAnimatedFactory() here creates the factory's lazy decoder and bitmap factory
        // now. Its result is the DrawableFactory for animated images.
        this.mStaticDraweeControllerFactory = new StaticDraweeControllerFactory(context.getResources(), DeferredReleaser.getInstance(), factory.getAnimatedFactory().getAnimatedDrawableFactory(this.mContext), UiThreadImmediateExecutorService.getInstance());

        this.mBoundControllerListeners = boundControllerListeners;
    }

    /**
     * A new builder per call keeps per-request settings apart. Controllers made by any of them
     * still come from the same shared factory.
     */
    public StaticDraweeControllerBuilder get() {
        Logger.debug("StaticDraweeControllerBuilder get");
        return new StaticDraweeControllerBuilder(this.mContext, this.mImageLoader, this.mStaticDraweeControllerFactory, this.mBoundControllerListeners);
    }
}
