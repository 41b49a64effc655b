package request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import params.RequestParamItem;
import volleyutil.RequestProgressListener;

/**
 * A Volley request that delivers the raw NetworkResponse. Its form body is built from a list of
 * params, so one name may repeat.
 */
public class VolleyRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> listener;
    private final RequestProgressListener progressListener;
    private List<RequestParamItem> params = new ArrayList<>();

    public VolleyRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener, null);
    }

    public VolleyRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener, RequestProgressListener progressListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.progressListener = progressListener;
    }

    public void setParams(List<RequestParamItem> params) {
        this.params = params;
    }

    public List<RequestParamItem> getParamItems() {
        return params;
    }

    public RequestProgressListener getProgressListener() {
        return progressListener;
    }

    /** Public, so the stack can encode multipart parts in it. */
    @Override
    public String getParamsEncoding() {
        return super.getParamsEncoding();
    }

    /** Form-encodes the params in list order; an empty list gives no body. */
    @Override
    public byte[] getBody() throws AuthFailureError {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (RequestParamItem item : params) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(item.getName(), getParamsEncoding()))
                        .append('=')
                        .append(URLEncoder.encode(item.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }
}
