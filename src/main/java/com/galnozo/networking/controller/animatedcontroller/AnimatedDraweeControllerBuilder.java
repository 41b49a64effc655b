package com.galnozo.networking.controller.animatedcontroller;

import android.content.Context;
import android.net.Uri;

import app.logging.Logger;

import com.facebook.drawee.controller.b;
import com.facebook.drawee.controller.d;

import java.util.Set;

import loader.AnimatedImageLoader;

import u1.a;

import w0.i;

/**
 * Builds controllers whose images come from a new AnimatedDataSource for the given Uri.
 */
public class AnimatedDraweeControllerBuilder extends b<AnimatedDraweeControllerBuilder, Uri, q2.c, q2.c> {
    private final AnimatedDraweeControllerFactory mVolleyDraweeControllerFactory;
    private AnimatedImageLoader mImageLoader;
    private g1.c<q2.c> mBaseDataSubscriber;

    public AnimatedDraweeControllerBuilder(Context context, AnimatedImageLoader pImageLoader, AnimatedDraweeControllerFactory factory, Set<d> boundControllerListeners) {
        super(context, boundControllerListeners);
        this.mVolleyDraweeControllerFactory = factory;
    }

    public void setSubscriber(g1.c<q2.c> pTempSubscriber) {
        this.mBaseDataSubscriber = pTempSubscriber;
    }

    /**
     * Creates one data source per request. If a subscriber was set, it is attached before the
     * source is returned, so it receives every update from that source.
     */
    protected com.facebook.datasource.b<q2.c> getDataSourceForRequest(a lastRequest, String callerContext, Uri uri, Object developerControllerId, b.c cacheLevel) {
        Logger.imageDebug("getDataSourceForRequest");
        com.facebook.datasource.a<q2.c> dataSource = new AnimatedDataSource(this.getContext(), this.mImageLoader, uri, cacheLevel);
        if (this.mBaseDataSubscriber != null)
            dataSource.subscribe(this.mBaseDataSubscriber, u0.a.a());
        return dataSource;
    }

    protected AnimatedDraweeController obtainController() {
        a lastRequest = this.getOldController();
        final String id = b.generateUniqueControllerId();
        AnimatedDraweeController controller;
        // An old controller of the same type is reused and re-initialised with a fresh id and
        // supplier. Any other kind is replaced by a new controller from the factory.
        if (lastRequest instanceof AnimatedDraweeController)
            controller = (AnimatedDraweeController) lastRequest;
        else
            controller = this.mVolleyDraweeControllerFactory.newController();
        controller.initialize(this.obtainDataSourceSupplier(controller, id), id, this.getCallerContext());
        return controller;
    }

    /**
     * This String overload returns the base type. setUri_2 does the same work but returns this
     * builder's own type for chaining.
     */
    public u1.d setUri(String uriString) {
        return setUri_2(uriString);

    }

    public AnimatedDraweeControllerBuilder setUri(Uri uri) {
        return setImageRequest(uri);
    }

    public AnimatedDraweeControllerBuilder setUri_2(String uriString) {
        i.g(uriString);

        return setImageRequest(Uri.parse(uriString));
    }

}
