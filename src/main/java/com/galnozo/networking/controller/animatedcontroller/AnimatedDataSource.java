/*
 * Loads one animated GIF for a Drawee controller and reports it through the AbstractDataSource
 * result and failure calls. All loading starts in the constructor, where substrings of the URI
 * pick the source: http for network, file plus android_asset for bundled assets, and any other
 * file URI for local storage. Asset and file reads run on the calling thread and pass their bytes
 * to createGif, which decodes them and sets the final CloseableAnimatedImage. Read errors become
 * failures instead.
 */
package com.galnozo.networking.controller.animatedcontroller;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import app.logging.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.animated.gif.GifImage;
import com.galnozo.networking.UriHelper;
import com.galnozo.networking.UrlStore;

import com.facebook.datasource.AbstractDataSource;
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.norvivia.networking.ImageLoader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.commons.io.IOUtils;


public class AnimatedDataSource extends AbstractDataSource<CloseableImage> {
    private ImageLoader.ImageContainer mImageContainer;
    private Context mContext;

    public AnimatedDataSource(Context context, ImageLoader pImageLoader, Uri uri, AbstractDraweeControllerBuilder.CacheLevel cacheLevel) {
        Log.d("mImageContainer", "mImageContainer datasource" + pImageLoader);
        this.mContext = context;
        String url = uri.toString();
        UrlStore urlStore = UriHelper.parse(url);
        if (cacheLevel != AbstractDraweeControllerBuilder.CacheLevel.FULL_FETCH) {
            urlStore.getUrl();
            throw null;
        } else {
            if (url.contains("http")) {
                readFromServer(pImageLoader, urlStore);
            } else if (url.contains("file")) {
                // Asset URLs also contain "file", so they must be split off here before the
                // general file branch.
                if (url.contains("android_asset")) {
                    this.readFromAsset(url);
                } else {
                    readFromFile(url);
                }

            }
        }
    }

    private void readFromServer(ImageLoader pImageLoader, UrlStore urlStore) {
        urlStore.getUrl();
        urlStore.getHeader();
        Response.ErrorListener pErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("mImageContainer", "mImageContainer download fail");
                // The Volley error's cause, which may be null, is recorded as this source's
                // failure.
                AnimatedDataSource.this.setFailure(error.getCause());
            }
        };
        throw null;
    }

    private void readFromAsset(String url) {
        AssetManager assetManager = this.mContext.getAssets();

        BufferedInputStream buffer = null;
        try {
            String[] splitString = url.split("file:///android_asset/");
            Logger.debug("splitString=" + splitString[0]);
            buffer = new BufferedInputStream(assetManager.open(splitString[1]));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int i;
            Logger.debug("readFromAsset");
            // Copies one byte at a time until end of stream, so the whole asset sits in memory
            // before decoding.
            while ((i = buffer.read()) != -1) {
                stream.write(i);
            }

            createGif(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            // Any error opening or reading the asset marks the source failed, and no result is
            // set.
            this.setFailure(e);
        } finally {
            // Runs on success and failure alike. closeQuietly ignores the null left when the open
            // itself fails.
            IOUtils.closeQuietly(buffer);
        }

    }

    private void readFromFile(String url) {
        // The path part of the URL is used as the file path.
        File imgFile = new File(Uri.parse(url).getPath());
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(imgFile);
            // The whole file is read into memory on the calling thread before the GIF is decoded.
            createGif(IOUtils.toByteArray(fis));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            this.setFailure(e);
        } catch (IOException e) {
            e.printStackTrace();
            this.setFailure(e);
        } finally {
            IOUtils.closeQuietly(fis);
        }

    }

    private void createGif(byte[] pBinaryData) {
        // The complete byte array is decoded as a GIF. Passing true makes this the last result,
        // which finishes the data source.
        AnimatedImageResult gifImage = AnimatedImageResult.newBuilder(GifImage.create(pBinaryData)).build();
        this.setResult(new CloseableAnimatedImage(gifImage), true);
    }

    /**
     * Only defers to the base close, so nothing else is cancelled here.
     */
    public boolean close() {
        return super.close();
    }
}
