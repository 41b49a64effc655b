package com.galnozo.networking.controller.staticcontroller;

import android.content.Context;
import android.net.Uri;

import app.logging.Logger;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Preconditions;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.norvivia.networking.ImageLoader;

import java.util.Set;

/**
 * Builds controllers whose images come from a new StaticDataSource for the given Uri, loaded
 * through the shared ImageLoader.
 */
public class StaticDraweeControllerBuilder extends AbstractDraweeControllerBuilder<StaticDraweeControllerBuilder, Uri, CloseableImage, CloseableImage> {
    private final StaticDraweeControllerFactory mStaticDraweeControllerFactory;
    private final ImageLoader mImageLoader;
    private DataSubscriber<CloseableImage> mBaseDataSubscriber;

    public StaticDraweeControllerBuilder(Context context, ImageLoader pImageLoader, StaticDraweeControllerFactory factory, Set<ControllerListener> boundControllerListeners) {
        super(context, boundControllerListeners);
        this.mImageLoader = pImageLoader;
        this.mStaticDraweeControllerFactory = factory;
    }

    public void setSubscriber(DataSubscriber<CloseableImage> pTempSubscriber) {
        this.mBaseDataSubscriber = pTempSubscriber;
    }

    protected DataSource<CloseableImage> getDataSourceForRequest(DraweeController controller, String controllerId, Uri uri, Object callerContext, CacheLevel cacheLevel) {
        Logger.imageDebug("getDataSourceForRequest");
        StaticDataSource dataSource = new StaticDataSource(this.getContext(), this.mImageLoader, uri, cacheLevel);
        if (this.mBaseDataSubscriber != null)
            dataSource.subscribe(this.mBaseDataSubscriber, CallerThreadExecutor.getInstance());
        return dataSource;
    }

    protected StaticDraweeController obtainController() {
        DraweeController oldController = this.getOldController();
        final String id = generateUniqueControllerId();
        StaticDraweeController controller = oldController instanceof StaticDraweeController
                ? (StaticDraweeController) oldController
                : this.mStaticDraweeControllerFactory.newController();
        controller.initialize(this.obtainDataSourceSupplier(controller, id), id, this.getCallerContext());
        return controller;
    }

    public SimpleDraweeControllerBuilder setUri(String uriString) {
        Preconditions.checkNotNull(uriString);
        return setImageRequest(Uri.parse(uriString));
    }

    public StaticDraweeControllerBuilder setUri(Uri uri) {
        return setImageRequest(uri);
    }
}
