/*
 * VolleyError that carries the ImageListener of a failed image request, so the error callback can
 * reach that listener; only the wrapped error's networkResponse is kept.
 */
package com.norvivia.networking;

import com.android.volley.VolleyError;

public class ImageRequestError extends VolleyError {

    private ImageLoader.ImageListener listener;

    public ImageRequestError(VolleyError error, ImageLoader.ImageListener listener) {
        super(error.networkResponse);
        this.listener = listener;
    }

    public ImageLoader.ImageListener getListener() {
        return listener;
    }
}
