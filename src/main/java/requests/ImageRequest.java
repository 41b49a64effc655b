package requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.norvivia.networking.ImageLoader;
import com.norvivia.networking.ImageRequestError;
import com.norvivia.networking.ImageResponse;

/**
 * Fetches image bytes. Every answer, 304 included, reaches the listener as an ImageResponse, and
 * every failure reaches the error listener as an ImageRequestError, both carrying the image
 * listener that asked.
 */
public class ImageRequest extends Request<ImageResponse> {
    private final Response.Listener<ImageResponse> listener;
    private ImageLoader.ImageListener imageListener;

    public ImageRequest(int method, String url, Response.Listener<ImageResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    public void setImageListener(ImageLoader.ImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    protected Response<ImageResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ImageResponse(response, imageListener), null);
    }

    @Override
    protected void deliverResponse(ImageResponse response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        ImageRequestError imageError = new ImageRequestError(error, imageListener);
        imageError.initCause(error);
        super.deliverError(imageError);
    }
}
