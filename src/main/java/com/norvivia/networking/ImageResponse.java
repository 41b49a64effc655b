/*
 * Pairs a Volley NetworkResponse with the ImageListener that asked for it, so the success callback
 * can pass the raw reply back to that listener.
 */
package com.norvivia.networking;

import com.android.volley.NetworkResponse;

public class ImageResponse {
    private NetworkResponse response;
    private ImageLoader.ImageListener listener;

    public ImageResponse(NetworkResponse response, ImageLoader.ImageListener listener) {
        this.response = response;
        this.listener = listener;
    }

    public ImageLoader.ImageListener getListener() {
        return listener;
    }

    public NetworkResponse getResponse() {
        return response;
    }
}
