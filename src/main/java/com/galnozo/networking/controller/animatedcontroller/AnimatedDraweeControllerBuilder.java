/*
 * Configures and produces Drawee controllers whose images come from AnimatedDataSource. The base
 * builder calls obtainController, which reuses the previous controller when it is a
 * StaticDraweeController and otherwise asks the factory for a new one. It then binds a supplier
 * that leads back to getDataSourceForRequest for each fetch. A subscriber set beforehand with
 * setSubscriber is attached to each data source created after that.
 */
package com.galnozo.networking.controller.animatedcontroller;

import android.content.Context;
import android.net.Uri;

import app.logging.Logger;

import com.facebook.datasource.AbstractDataSource;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.internal.Preconditions;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeController;
import com.galnozo.networking.controller.staticcontroller.StaticDraweeControllerFactory;
import com.norvivia.networking.ImageLoader;

import java.util.Set;


public class AnimatedDraweeControllerBuilder extends AbstractDraweeControllerBuilder<AnimatedDraweeControllerBuilder, Uri, CloseableImage, CloseableImage> {
    private final StaticDraweeControllerFactory mVolleyDraweeControllerFactory;
    private ImageLoader mImageLoader;
    private DataSubscriber<CloseableImage> mBaseDataSubscriber;

    public AnimatedDraweeControllerBuilder(Context context, ImageLoader pImageLoader, StaticDraweeControllerFactory factory, Set<ControllerListener> boundControllerListeners) {
        super(context, boundControllerListeners);
        this.mVolleyDraweeControllerFactory = factory;
        this.mImageLoader = pImageLoader;
    }

    /**
     * Takes effect only for data sources created after this call. Passing null stops attaching a
     * subscriber to later sources.
     */
    public void setSubscriber(DataSubscriber<CloseableImage> pTempSubscriber) {
        this.mBaseDataSubscriber = pTempSubscriber;
    }

    protected DataSource<CloseableImage> getDataSourceForRequest(DraweeController lastRequest, String callerContext, Uri uri, Object developerControllerId, CacheLevel cacheLevel) {
        Logger.imageDebug("getDataSourceForRequest");
        // Each call creates a new source, and its constructor starts loading at once. Asset and
        // file loads may therefore already have a result before the subscriber is added below.
        AbstractDataSource<CloseableImage> dataSource = new AnimatedDataSource(this.getContext(), this.mImageLoader, uri, cacheLevel);
        if (this.mBaseDataSubscriber != null)
            dataSource.subscribe(this.mBaseDataSubscriber, CallerThreadExecutor.getInstance());
        return dataSource;
    }

    protected StaticDraweeController obtainController() {
        DraweeController lastRequest = this.getOldController();
        final String id = generateUniqueControllerId();
        StaticDraweeController controller;
        // Reusing the previous controller keeps the same controller object across requests.
        // initialize below then gives it the new id, caller context and supplier.
        if (lastRequest instanceof StaticDraweeController)
            controller = (StaticDraweeController) lastRequest;
        else
            controller = this.mVolleyDraweeControllerFactory.newController();
        // The supplier from the base builder is bound to this controller and the fresh id. When
        // the controller fetches, it leads back to getDataSourceForRequest.
        controller.initialize(this.obtainDataSourceSupplier(controller, id), id, this.getCallerContext());
        return controller;
    }

    /**
     * Meets the SimpleDraweeControllerBuilder interface by delegating to setUri_2, where a null
     * string throws NullPointerException.
     */
    public SimpleDraweeControllerBuilder setUri(String uriString) {
        return setUri_2(uriString);

    }

    public AnimatedDraweeControllerBuilder setUri(Uri uri) {
        return setImageRequest(uri);
    }

    public AnimatedDraweeControllerBuilder setUri_2(String uriString) {
        Preconditions.checkNotNull(uriString);

        return setImageRequest(Uri.parse(uriString));
    }

}
