/*
 * Supplies a new AnimatedDraweeControllerBuilder on each get. All of these builders share one
 * controller factory, context, loader and listener set, fixed at construction. The animated
 * drawable factory is taken from the ImageVolleyFactory once, in the constructor, so controllers
 * from every builder draw non-static images with that same factory.
 */
package com.galnozo.networking.controller.animatedcontroller;

import android.content.Context;

import app.logging.Logger;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeControllerFactory;
import com.norvivia.networking.ImageLoader;
import com.galnozo.networking.ImageVolleyFactory;

import java.util.Set;


public class AnimatedDraweeControllerBuilderSupplier implements Supplier<AnimatedDraweeControllerBuilder> {
    private final StaticDraweeControllerFactory mAnimatedDraweeControllerFactory;
    private final Context mContext;
    private ImageLoader mImageLoader;
    private final Set<ControllerListener> mBoundControllerListeners;


    /**
     * Short form with no bound controller listeners. The null is passed on to each builder.
     */
    public AnimatedDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader pImageLoader) {
        this(context, factory, pImageLoader, null);
    }

    public AnimatedDraweeControllerBuilderSupplier(Context context, ImageVolleyFactory factory, ImageLoader pImageLoader, Set<ControllerListener> boundControllerListeners) {
        this.mContext = context;
        // Calling getAnimatedFactory() here creates the factory's lazy parts at construction time.
        // Its result is the DrawableFactory for animated images.
        this.mAnimatedDraweeControllerFactory = new StaticDraweeControllerFactory(context.getResources(), DeferredReleaser.getInstance(), factory.getAnimatedFactory().getAnimatedDrawableFactory(this.mContext), UiThreadImmediateExecutorService.getInstance());

        // The loader is only stored here. Each builder passes it on to every AnimatedDataSource it
        // creates.
        this.mImageLoader = pImageLoader;
        this.mBoundControllerListeners = boundControllerListeners;
    }

    /**
     * Each call returns a new builder, so per-request settings such as the URI or subscriber are
     * not shared between callers. The controller factory is shared.
     */
    public AnimatedDraweeControllerBuilder get() {
        Logger.debug("AnimatedDraweeControllerBuilder get");
        return new AnimatedDraweeControllerBuilder(this.mContext, this.mImageLoader, this.mAnimatedDraweeControllerFactory, this.mBoundControllerListeners);
    }
}
