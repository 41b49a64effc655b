package requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import request.VolleyRequest;
import volleyutil.RequestProgressListener;

/**
 * A VolleyRequest whose params BaseHurlStack sends as multipart/form-data parts, reporting upload
 * progress to the progress listener.
 */
public class MultipartRequest extends VolleyRequest {

    public MultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, RequestProgressListener progressListener) {
        super(method, url, listener, errorListener, progressListener);
    }
}
