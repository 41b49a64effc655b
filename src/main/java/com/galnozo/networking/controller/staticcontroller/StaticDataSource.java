/*
 * Loads one still image for a Drawee controller and reports it through AbstractDataSource results
 * and failures. The constructor picks the path: when the cache level is not FULL_FETCH and the
 * loader holds no cached copy, the source fails at once. Otherwise an http URL is requested
 * through the ImageLoader, an android_asset file URL is read from assets, and any other file URL
 * is read from storage. Downloaded bytes from getBitmap2 and local bytes all go to createImage,
 * which decodes them on an AsyncTask and sets the final CloseableStaticBitmap. close cancels a
 * pending loader request.
 */
package com.galnozo.networking.controller.staticcontroller;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import app.logging.Logger;

import com.android.volley.VolleyError;
import com.galnozo.networking.UriHelper;
import com.galnozo.networking.UrlStore;
import com.norvivia.networking.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.references.ResourceReleaser;
import com.facebook.datasource.AbstractDataSource;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;

public class StaticDataSource extends AbstractDataSource<CloseableImage> {
    /**
     * Holds the loader request for http loads so close can cancel it. It stays null for local
     * sources and cache misses.
     */
    private ImageLoader.ImageContainer mImageContainer;
    private Context mContext;

    public StaticDataSource(Context context, ImageLoader pImageLoader, Uri uri, AbstractDraweeControllerBuilder.CacheLevel cacheLevel) {
        Log.d("mImageContainer", "mImageContainer datasource" + pImageLoader);
        this.mContext = context;
        String url = uri.toString();
        UrlStore urlStore = UriHelper.parse(url);
        // At any level other than FULL_FETCH, a URL the loader has not cached fails right away
        // with no load. FULL_FETCH requests and cached URLs go on to load.
        if (cacheLevel != AbstractDraweeControllerBuilder.CacheLevel.FULL_FETCH && !pImageLoader.isCached(urlStore.getUrl())) {
            this.mImageContainer = null;
            // The NullPointerException is only used as the failure value; nothing is thrown.
            this.setFailure(new NullPointerException("Image not found in bitmap-cache."));
        } else {
            // Same substring order as before: "http" anywhere wins, then "file" with
            // "android_asset" selects assets. A URL with neither leaves the source unfinished.
            if (url.contains("http")) {
                readFromServer(pImageLoader, urlStore);
            } else if (url.contains("file")) {
                if (url.contains("android_asset")) {
                    readFromAsset(url);
                } else {
                    readFromFile(url);
                }

            }
        }
    }

    private void readFromServer(ImageLoader pImageLoader, UrlStore urlStore) {
        // The returned container is kept so that close can cancel the pending request.
        mImageContainer = pImageLoader.get(urlStore.getUrl(), urlStore.getHeader(), new ImageLoader.ImageListener() {
            @Override
            public void deliverResponse(final ImageLoader.ImageContainer imageContainer, boolean fromCache) {
                Logger.imageDebug("mImageContainer download success");
                // A delivery without data is ignored, so only a response carrying bytes produces a
                // result.
                if (imageContainer.getBitmap2() != null) {
                    StaticDataSource.this.createImage(imageContainer.getBitmap2());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.imageDebug("mImageContainer download fail");
                // The Volley error's cause, which may be null, is recorded as the failure.
                StaticDataSource.this.setFailure(error.getCause());
            }
        });
    }

    /**
     * Decodes the bytes off the calling thread and sets the final result from the background
     * thread. onPostExecute adds nothing beyond the base call.
     */
    private class ImageDecodeTask extends AsyncTask<Object, Object, Object> {
        byte[] imageBytes;

        public ImageDecodeTask(byte[] imageBytes) {
            this.imageBytes = imageBytes;
        }

        @Override
        protected Object doInBackground(Object... params) {

            // Empty input skips decoding and finishes the source with a null result rather than a
            // failure.
            if (imageBytes.length != 0) {
                // decodeByteArray returns null for data it cannot decode. A null reference then
                // leads to the null result in the else branch below.
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                CloseableReference<Bitmap> bitmapReference = CloseableReference.of(bitmap, new ResourceReleaser<Bitmap>() {
                    @Override
                    public void release(Bitmap value) {

                    }
                });
                if (bitmapReference != null) {
                    // A rotation angle of 0 makes the controller draw the bitmap unrotated. true
                    // marks this as the last result.
                    StaticDataSource.this.setResult(new CloseableStaticBitmap(bitmapReference, ImmutableQualityInfo.FULL_QUALITY, 0), true);
                } else {
                    StaticDataSource.this.setResult(null, true);
                }
            } else {
                StaticDataSource.this.setResult(null, true);
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }

    private void readFromAsset(String url) {
        AssetManager assetManager = mContext.getAssets();
        BufferedInputStream buffer = null;

        try {
            String[] splitString = url.split("file:///android_asset/");
            Logger.debug("splitString=" + splitString[0]);
            buffer = new BufferedInputStream(assetManager.open(splitString[1]));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int i;
            Logger.debug("readFromAsset");
            // Reads byte by byte into memory, so the whole asset is buffered before the decode
            // task starts.
            while ((i = buffer.read()) != -1) {
                stream.write(i);
            }

            createImage(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // An open or read error fails the source, and no decode task is started.
            setFailure(e);
        } finally {
            // closeQuietly also handles the null stream left when the open fails.
            IOUtils.closeQuietly(buffer);
        }
    }

    private void readFromFile(String url) {
        File imgFile = new File(Uri.parse(url).getPath());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgFile);
            // The whole file is read on the calling thread; only the decode runs in the
            // background.
            byte[] data = IOUtils.toByteArray(fis);
            createImage(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            setFailure(e);
        } catch (IOException e) {
            e.printStackTrace();
            setFailure(e);
        } finally {
            IOUtils.closeQuietly(fis);
        }
    }

    private void createImage(byte[] binaryData) {
        // Each call starts a new AsyncTask. The null argument is ignored by doInBackground, which
        // reads the bytes given to the constructor.
        new ImageDecodeTask(binaryData).execute(new Object[]{null});
    }

    /**
     * Cancels a pending loader request, if any, before the base close. Local loads have no
     * container to cancel.
     */
    public boolean close() {
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
        }
        return super.close();
    }
}
