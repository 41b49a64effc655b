package com.norvivia.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpStatus;

import cache.HttpCacheStore;
import app.logging.Logger;
import requests.ImageRequest;

/**
 * Helper that handles loading and caching images from remote URLs.
 *
 * Calls to {@link ImageLoader#get(String, java.util.Map, ImageListener)} and
 * {@link ImageLoader#isCached(String)} must be made from the main thread.
 */
public class ImageLoader {
    /** The queue that will service the actual requests. */
    private final RequestQueue requestQueue;
    private int batchDelayMs = 100; // 100ms batch delay
    private Runnable dispatchRunnable;
    private Context context;
    private final ImageCache imageCache;
    /** HashMap of Cache keys -> BatchedRequest used to track in-flight requests so
     * that we can coalesce multiple requests to the same URL into a single
     * network request.
     */
    private final Map<String, BatchedRequest> inFlightRequests = new ConcurrentHashMap<>();

    /** HashMap of the currently pending responses (waiting to be delivered). */
    private final Map<String, BatchedRequest> batchedRequests = new ConcurrentHashMap<>();

    /** Handler to the main thread. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Cache of downloaded image bytes, keyed by cache key.
     */
    public interface ImageCache {
        byte[] getBitmap(String url);
        void putBitmap(String url, byte[] bitmap);
        void removeBitmap(String url);
    }

    /**
     * Constructs a new ImageLoader.
     * @param queue The RequestQueue to use for making image requests.
     * @param imageCache The cache for downloaded image bytes.
     */
    public ImageLoader(Context ctx,RequestQueue queue, ImageCache imageCache) {
        this.requestQueue = queue;
        this.imageCache = imageCache;
        this.context = ctx;
    }

    /**
     * Interface for the response handlers on image requests.
     *
     * deliverResponse is called when a request is started (with no data yet) and again
     * with the image data; onErrorResponse is called if loading the image failed.
     */
    public interface ImageListener extends Response.ErrorListener {
        /**
         * Listens on a response from the image loader.
         * @param response Holds all information pertaining to the request and its response
         */
        public void deliverResponse(ImageContainer response, boolean isImmediate);
    }

    /**
     * Sets the amount of time to wait after the first response arrives before delivering all
     * batched responses.
     * @param newBatchDelayMs The time in milliseconds to wait.
     */
    public void setBatchDelay(int newBatchDelayMs) {
        batchDelayMs = newBatchDelayMs;
    }

    /**
     * Checks if the item is available in the cache.
     * @param requestUrl The url of the remote image
     * @return True if the item exists in cache, false otherwise.
     */
    public boolean isCached(String requestUrl) {
        checkMainThread();
        String cacheKey = toCacheKey(requestUrl);
        return imageCache.getBitmap(cacheKey) != null;
    }

    public ImageContainer get(String requestUrl,Map<String, String> extraMap,
                              ImageListener listener) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        String cacheKey = toCacheKey(requestUrl);

        return startImageRequest(requestUrl,extraMap,cacheKey, listener, true);

    }

    private static String toCacheKey(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        sb.append(url);
        return sb.toString();
    }



    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    /**
     * Starts the runnable for batched delivery of responses if it is not already started.
     * @param cacheKey The cacheKey of the response being delivered.
     * @param request The BatchedRequest to be delivered.
     */
    private void enqueueDelivery(String cacheKey, BatchedRequest request) {
        batchedRequests.put(cacheKey,request);
        // If we don't already have a batch delivery runnable in flight, make a new one.
        // Note that this will be used to deliver responses to all callers in batchedRequests.
        if (dispatchRunnable == null) {
            dispatchRunnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedRequest bir : batchedRequests.values()) {
                        for (ImageContainer container : bir.containers) {
                            // If one of the callers in the batched request canceled the request
                            // after the response was received but before it was delivered,
                            // skip them.
                            if (container.listener == null) {
                                continue;
                            }
                            //正常请求成功
                            if (bir.getError() == null) {
                                container.bitmap = bir.responseData;
                                container.listener.deliverResponse(container, true);
                            } else {
                                container.listener.onErrorResponse(bir.getError());
                            }
                        }
                    }
                    batchedRequests.clear();
                    dispatchRunnable = null;
                }
            };

            mainHandler.postDelayed(dispatchRunnable, batchDelayMs);
        }
    }

    /**
     * Starts a new request for an image.
     * @param requestUrl The URL of the image.
     * @param imageListener The listener to return the response to.
     * @param checkInFlightRequests If true, joins a request for the same key that is already in flight.
     * @return The {@link ImageContainer} which can be used to cancel the request.
     */
    private ImageContainer startImageRequest(final String requestUrl, final Map<String, String> extraMap,
            String cacheKey, ImageListener imageListener,
            boolean checkInFlightRequests) {
        ImageContainer imageContainer =
                new ImageContainer(
                        null,
                        requestUrl,
                        cacheKey,
                        imageListener);

        imageListener.deliverResponse(imageContainer, true);

        // Check to see if a request is already in-flight.
        if(checkInFlightRequests) {
            BatchedRequest existingRequest = inFlightRequests.get(cacheKey);
            Logger.imageDebug("isAlreadyOnFlight");
            if (existingRequest != null) {
                // If it is, add this request to the list of listeners.
                existingRequest.addContainer(imageContainer);
                return imageContainer;
            }
        }

        if (isCached(cacheKey)){
            HttpCacheStore.CacheEntry cacheEntry = HttpCacheStore.findEntry(context,cacheKey);
            // cached entries younger than 30 minutes are served without a network request
            if (cacheEntry != null && System.currentTimeMillis()
                    - cacheEntry.getCachedAt() < 1800000L) {
                byte[] cachedBitmap = imageCache.getBitmap(cacheKey);
                Logger.imageDebug("imageCache cachedBitmap ??" + cachedBitmap);
                if (cachedBitmap != null && cachedBitmap.length != 0) {
                    ImageContainer cachedContainer =
                            new ImageContainer(cachedBitmap, requestUrl, null, null);
                    imageListener.deliverResponse(cachedContainer, true);
                    return cachedContainer;
                }
                Logger.imageDebug("imageCache cachedBitmap redownload image??");
                HttpCacheStore.deleteEntry(context, cacheKey);
                return startImageRequest(requestUrl, extraMap,cacheKey, imageListener,
                        false);
            }
        }

        // The request is not already in flight. Send the new request to the network and
        // track it.

        Request<?> newRequest =
                makeImageRequest(
                        Request.Method.GET,
                        requestUrl,
                        extraMap,
                        cacheKey,
                        imageListener);

        requestQueue.add(newRequest);
        inFlightRequests.put(cacheKey,
                new BatchedRequest(newRequest,imageContainer));
        return imageContainer;
    }

    protected Request makeImageRequest(int method, final String requestUrl,
                                       final Map<String, String> extraMap,
                                       final String cacheKey,
                                       ImageListener imageListener) {
        Logger.imageDebug("imageCache makeImageRequest");
       ImageRequest imageRequest = new ImageRequest(method, requestUrl,
               new Response.Listener<ImageResponse>() {
            @Override
            public void onResponse(ImageResponse response) {
                Logger.imageDebug("imageCache onResponse");
                if (response != null) {
                    onGetImageSuccess(requestUrl, extraMap,cacheKey, response.getResponse(), response.getListener());
                }

            }
        },
        new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Logger.imageDebug("imageCache onErrorResponse" + error);
                    Logger.imageDebug("imageCache onErrorResponse" + error.networkResponse);
                    Logger.imageDebug("imageCache onErrorResponse" + error.networkResponse.statusCode);
                }catch (Exception e){}
                if (error instanceof ImageRequestError) {
                    ImageRequestError ire = (ImageRequestError) error;
                    onImageRequestError(requestUrl,cacheKey, ire, ire.getListener());
                }
            }
        }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.putAll(super.getHeaders());
                HttpCacheStore.CacheEntry cacheEntry = HttpCacheStore.findEntry(context,cacheKey);
                if (cacheEntry != null && !TextUtils.isEmpty(
                        cacheEntry.getLastModified())) {
                    headers.put("If-Modified-Since", cacheEntry.getLastModified());
                }
                if (extraMap != null) {
                    headers.putAll(extraMap);
                }
                return headers;
            }
        };
        imageRequest.setShouldCache(false);
        imageRequest.setImageListener(imageListener);
        return imageRequest;
    }
    private void failBatch(String requestUrl,String cacheKey, VolleyError error) {
        Logger.imageDebug("requestUrl fail not cached=" + requestUrl);
        BatchedRequest batchedRequest = inFlightRequests.remove(cacheKey);
        if (batchedRequest != null) {
            batchedRequest.setError(error);
            enqueueDelivery(cacheKey, batchedRequest);
        }
    }

    protected void onImageRequestError(String requestUrl,String cacheKey, VolleyError volleyError,
                                       ImageListener imageListener) {
        if (volleyError != null
                && volleyError.networkResponse != null
                && volleyError.networkResponse.statusCode == 404) {
            imageCache.removeBitmap(requestUrl);
            failBatch(requestUrl,cacheKey, volleyError);
            return;
        }

        byte[] cachedBitmap = imageCache.getBitmap(cacheKey);
        if (cachedBitmap != null && cachedBitmap.length != 0) {
            Logger.imageDebug("requestUrl fail cached=" + requestUrl);
            ImageContainer cachedContainer =
                    new ImageContainer(cachedBitmap, requestUrl, null, null);
            imageListener.deliverResponse(cachedContainer, true);
        } else {
            failBatch(requestUrl, cacheKey, volleyError);
        }
    }


    protected void onGetImageSuccess(String requestUrl,Map<String,String> extraMap,
                                     String cacheKey, NetworkResponse response, ImageListener imageListener) {
        Logger.imageDebug("imageCache onGetImageSuccess");
        if (response.statusCode == HttpStatus.SC_NOT_MODIFIED) {
            Logger.imageDebug("imageCache onGetImageSuccess notModified");
            byte[] cachedBitmap = imageCache.getBitmap(cacheKey);
            Logger.imageDebug("imageCache cachedBitmap ??" + cachedBitmap);
            if (cachedBitmap != null && cachedBitmap.length != 0) {
                BatchedRequest bir = inFlightRequests.remove(cacheKey);
                if (bir != null) {
                    bir.responseData = cachedBitmap;
                    enqueueDelivery(cacheKey, bir);
                } else {
                    ImageContainer cachedContainer =
                            new ImageContainer(cachedBitmap, requestUrl, null, null);
                    imageListener.deliverResponse(cachedContainer, true);
                }
            } else {
                Logger.imageDebug("imageCache cachedBitmap redownload image??");
                HttpCacheStore.deleteEntry(context, cacheKey);
                startImageRequest(requestUrl, extraMap,cacheKey, imageListener,
                        false);
            }
        } else {
            Logger.imageDebug("imageCache onGetImageSuccess modified");
            HttpCacheStore.saveEntry(context, cacheKey,
                    response.headers.get("Date".toLowerCase()), System.currentTimeMillis());


            if (response.data.length != 0) {
                imageCache.putBitmap(cacheKey, response.data);
            }

            BatchedRequest bir = inFlightRequests.remove(cacheKey);
            if (bir != null) {
                // Update the response bitmap.
                bir.responseData = response.data;
                // Send the batched response
                enqueueDelivery(cacheKey, bir);
            } else {
                ImageContainer cachedContainer = new ImageContainer(response.data, requestUrl, null, null);
                imageListener.deliverResponse(cachedContainer, true);
            }
        }
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {
        /**
         * The image bytes, or null if not loaded yet.
         */
        private byte[] bitmap;
        private final ImageListener listener;

        private final String cacheKey;

        /**
         * Constructs an ImageContainer object.
         * @param bitmap The final bitmap (if it exists).
         */
        public ImageContainer(
                byte[] bitmap,
                String requestUrl,
                String cacheKey,
                ImageListener listener) {
            this.bitmap = bitmap;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancelRequest() {
            if (listener == null) {
                return;
            }

            BatchedRequest request = inFlightRequests.get(cacheKey);
            if (request != null) {
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    inFlightRequests.remove(cacheKey);
                }
            } else {
                // check to see if it is already batched for delivery.
                request = batchedRequests.get(cacheKey);
                if (request != null) {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        batchedRequests.remove(cacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public byte[] getBitmap2() {
            return bitmap;
        }


    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer objects that are
     * interested in its results.
     */
    private class BatchedRequest {
        /** The request being tracked */
        private final Request<?> request;
        /** The result of the request being tracked by this item */
        private byte[] responseData;

        /** Error if one occurred for this response */
        private VolleyError error;

        /** List of all of the active ImageContainers that are interested in the request */
        private final ConcurrentLinkedQueue<ImageContainer> containers = new ConcurrentLinkedQueue<>();

        /**
         * Constructs a new BatchedRequest object
         * @param request The request being tracked
         * @param container The ImageContainer of the caller who initiated the request.
         */
        public BatchedRequest(Request<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        /**
         * Adds another ImageContainer to the list of those interested in the results of
         * the request.
         */
        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Detaches the bitmap container from the request and cancels the request if no one is
         * left listening.
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainer(ImageContainer container) {
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }

        public void setError(VolleyError error) {
            this.error = error;
        }

        public VolleyError getError() {
            return error;
        }
    }
}
