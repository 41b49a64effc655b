package com.galnozo.networking.controller.staticcontroller;

import android.content.res.Resources;

import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.drawable.DrawableFactory;

import java.util.concurrent.Executor;

/**
 * Makes a new StaticDraweeController with the same resources, releaser, drawable factory and
 * executor on every call.
 */
public class StaticDraweeControllerFactory {
    private final Resources mResources;
    private final DeferredReleaser mDeferredReleaser;
    private final DrawableFactory mAnimatedDrawableFactory;
    private final Executor mUiThreadExecutor;

    public StaticDraweeControllerFactory(Resources resources, DeferredReleaser deferredReleaser, DrawableFactory animatedDrawableFactory, Executor uiThreadExecutor) {
        this.mResources = resources;
        this.mDeferredReleaser = deferredReleaser;
        this.mAnimatedDrawableFactory = animatedDrawableFactory;
        this.mUiThreadExecutor = uiThreadExecutor;
    }

    public StaticDraweeController newController() {
        return new StaticDraweeController(mResources, mDeferredReleaser, mAnimatedDrawableFactory, mUiThreadExecutor);
    }
}
