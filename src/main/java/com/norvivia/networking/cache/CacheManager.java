/*
 * Holds one process-wide set of caches, created lazily through a holder class on the first
 * getInstance call. init builds an image pipeline config and two BasicImageCache instances, each
 * opening its disk cache at construction. The getters return null until init has run.
 */
package com.norvivia.networking.cache;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class CacheManager {

    private ImagePipelineConfig requestQueue;
    private BasicImageCache diskCache;
    private BasicImageCache imageCache;

    private static class InstanceHolder {
        public static CacheManager INSTANCE = new CacheManager();
    }

    public static CacheManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public BasicImageCache getImageCache() {
        return imageCache;
    }

    public ImagePipelineConfig getRequestQueue() {
        return requestQueue;
    }

    public BasicImageCache getDiskCache() {
        return diskCache;
    }

    public void init(final Context context, String uniqueName, String imageCacheName) {
        setRequestQueue(ImagePipelineConfig.newBuilder(context).build());

        // The instance kept as diskCache uses imageCacheName for its directory, while the one kept
        // as imageCache uses uniqueName.
        BasicImageCache.CacheConfig config = new BasicImageCache.CacheConfig(context, imageCacheName);
        config.initDiskOnCreate = true;
        setDiskCache(diskCache = new BasicImageCache(config));

        // A fresh config is built because the first one is still held by the first cache.
        config = new BasicImageCache.CacheConfig(context, uniqueName);
        config.initDiskOnCreate = true;
        setImageCache(imageCache = new BasicImageCache(config));
    }


    private CacheManager() {}


    public void setImageCache(BasicImageCache imageCache) {
        this.imageCache = imageCache;
    }


    public void setRequestQueue(ImagePipelineConfig requestQueue) {
        this.requestQueue = requestQueue;
    }


    public void setDiskCache(BasicImageCache diskCache) {
        this.diskCache = diskCache;
    }

}
