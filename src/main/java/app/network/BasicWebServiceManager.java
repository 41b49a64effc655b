/*
 * Sends GET or POST requests through one shared Volley queue and hands each reply to caller
 * callbacks as a JSON object, a string or raw bytes. Each public request method first checks
 * connectivity and reports NoConnectionError without queueing anything. Otherwise it builds a
 * VolleyRequest whose headers, body and content type come from the call's arguments, flattens the
 * params into name/value pairs, and adds the request to the queue. Replies go to the matching
 * handle*Response helper, and failures go to handleError.
 */
package app.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.norvivia.networking.BaseHurlStack;

import app.error.BaseError;
import app.error.JsonError;
import appconfig.AppInfoProvider;
import app.util.DeviceHelper;

import networkerror.NoConnectionError;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import volleyutil.RequestProgressListener;

import params.RequestParam;
import params.RequestParamItem;

import request.VolleyRequest;

import webservice.BodyType;
import webservice.BytesCallback;
import webservice.ErrorCallback;
import webservice.HttpMethod;
import webservice.JsonCallback;
import webservice.ProgressCallback;
import webservice.RequestService;
import webservice.StringCallback;

public class BasicWebServiceManager implements RequestService {
    /**
     * Created once in the constructor and shared by every request this manager sends.
     */
    private RequestQueue requestQueue;

    public BasicWebServiceManager(Context context) {
        // The stack carries the app's user agent, and its three overrides give the same answer for
        // every URL: no socket factory, no strict hostname verifier and no custom certificate.
        requestQueue = Volley.newRequestQueue(context, new BaseHurlStack(null, AppInfoProvider.getUserAgent2()) {
            @Override
            protected SSLSocketFactory createSslSocketFactory(URL url) {
                return null;
            }

            @Override
            protected boolean useStrictHostnameVerifier(URL url) {
                return false;
            }

            @Override
            protected boolean hasCustomCertificate(URL url) {
                return false;
            }
        });
    }

    /**
     * Flattens the map into name/value pairs, one per value. A List value yields one pair per
     * element under the same key, so {"id": [1, 2], "q": "x"} gives id=1, id=2, q=x. Other values
     * go through String.valueOf, so a null value becomes the text "null". An empty map gives an
     * empty list, and a null map throws NullPointerException. Pair order follows the map's
     * iteration order.
     */
    private List<RequestParamItem> buildParams(Map<String, Object> params) {
        List<RequestParamItem> result = new ArrayList<>();
        for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
            if (stringObjectEntry.getValue() instanceof List) {
                List valueList = ((List) stringObjectEntry.getValue());
                for (Object value : valueList) {
                    result.add(new RequestParam(stringObjectEntry.getKey(), String.valueOf(value)));
                }
            } else {
                result.add(new RequestParam(stringObjectEntry.getKey(), String.valueOf(stringObjectEntry.getValue())));
            }
        }
        return result;
    }

    /**
     * Only GET and POST are mapped; every other HttpMethod value, and null, is sent as GET.
     */
    private int toVolleyMethod(HttpMethod httpMethod) {
        if (httpMethod == HttpMethod.GET) {
            return Request.Method.GET;
        } else if (httpMethod == HttpMethod.POST) {
            return Request.Method.POST;
        }
        return Request.Method.GET;
    }

    /**
     * On success the callback gets the raw body bytes and headers. A response without data is
     * reported as JsonError with its headers, and a null response as BaseError with an empty map,
     * so the error callback is never given null headers.
     */
    private void handleBytesResponse(NetworkResponse response, BytesCallback bytesCallback, ErrorCallback errorCallback) {
        if (response != null && response.data != null) {
            bytesCallback.onSuccess(response.data, response.headers);
        } else {
            if (response != null) {
                errorCallback.onError(new JsonError(), response.headers);
            }else{
                errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
            }
        }
    }

    /**
     * Every Volley failure becomes a plain BaseError, so status code and body are not passed on.
     * Headers come from the failed response when there is one; otherwise an empty map is sent.
     */
    private void handleError(VolleyError err, ErrorCallback errorCallback) {
        if (err != null && err.networkResponse != null) {
            errorCallback.onError(new BaseError(), err.networkResponse.headers);
        } else {
            errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
        }
    }

    /**
     * Decodes the body with the platform default charset and parses it as a JSON object. Text that
     * is not an object, such as "[1,2]" or an empty string, raises JSONException and is reported
     * as JsonError with the response headers.
     */
    private void handleJsonResponse(NetworkResponse response, JsonCallback jsonCallback, ErrorCallback errorCallback) {

        if (response != null && response.data != null) {
            String jsonString = new String(response.data);
            try {
                JSONObject json = new JSONObject(jsonString);
                jsonCallback.onSuccess(json, response.headers);
            } catch (JSONException ex) {
                errorCallback.onError(new JsonError(), response.headers);
            }
        } else {
            if (response != null) {
                // An empty body is passed on as a null JSON object
                jsonCallback.onSuccess(null,response.headers);
            }else{
                errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
            }
        }
    }

    /**
     * A missing body still counts as success and is delivered as an empty string; only a null
     * response reaches the error callback. The body is decoded with the platform default charset.
     */
    private void handleStringResponse(NetworkResponse response, StringCallback stringCallback, ErrorCallback errorCallback) {
        if (response != null && response.data != null) {
            String responseString = new String(response.data);
            stringCallback.onSuccess(responseString, response.headers);
        } else if (response != null) {
            stringCallback.onSuccess("", response.headers);
        }
        else{
            errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
        }
    }

    @Override
    public void requestJson(HttpMethod httpMethod, final String url, final Map<String, Object> params, final BodyType bodyType, final Map<String, String> headers, final JsonCallback callback, final ErrorCallback errorCallback) {
        if (DeviceHelper.isNetworkAvailable() == false) {
            errorCallback.onError(new NoConnectionError(), Collections.<String, String>emptyMap());
            return;
        }
        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                handleJsonResponse(response, callback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, errorCallback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come only from the caller's map; no defaults are added here.
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                if (bodyType == BodyType.URL) {
                    return super.getBody();
                } else if (bodyType == BodyType.JSON) {
                    Gson gson = new Gson();
                    try {
                        return gson.toJson(params).getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                if (bodyType == BodyType.URL) {
                    return super.getBodyContentType();
                } else if (bodyType == BodyType.JSON) {
                    return "application/json";
                }
                return super.getBodyContentType();
            }
        };
        // Params are set before the request is queued, so the superclass body can use them when
        // Volley reads the body.
        request.setParams(buildParams(params));
        // Queueing starts the request asynchronously; results arrive only through the callbacks.
        requestQueue.add(request);
    }

    @Override
    public void requestString(HttpMethod httpMethod, final String url, final Map<String, Object> params, final BodyType bodyType, final Map<String, String> headers, final StringCallback callback, final ErrorCallback errorCallback) {
        if (DeviceHelper.isNetworkAvailable() == false) {
            errorCallback.onError(new NoConnectionError(), Collections.<String, String>emptyMap());
            return;
        }
        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                handleStringResponse(response, callback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, errorCallback);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (bodyType == BodyType.URL) {
                    return super.getBody();
                } else if (bodyType == BodyType.JSON) {
                    Gson gson = new Gson();
                    try {
                        return gson.toJson(params).getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                if (bodyType == BodyType.URL) {
                    return super.getBodyContentType();
                } else if (bodyType == BodyType.JSON) {
                    return "application/json";
                }
                return super.getBodyContentType();
            }
        };
        request.setParams(buildParams(params));
        requestQueue.add(request);
    }

    @Override
    public void requestBytes(HttpMethod httpMethod, final String url, final Map<String, Object> params, final BodyType bodyType, final Map<String, String> headers, final ProgressCallback progressCallback, final BytesCallback bytesCallback, final ErrorCallback errorCallback) {
        if (DeviceHelper.isNetworkAvailable() == false) {
            errorCallback.onError(new NoConnectionError(), Collections.<String, String>emptyMap());
            return;
        }
        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                handleBytesResponse(response, bytesCallback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, errorCallback);
            }
        }, new RequestProgressListener() {
            @Override
            public void onProgress(int percent) {
                progressCallback.onProgress(new ProgressCallback.Progress(100L, percent * 100));
            }

            @Override
            public void onSecondaryProgress(int percent) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (bodyType == BodyType.URL) {
                    return super.getBody();
                } else if (bodyType == BodyType.JSON) {
                    Gson gson = new Gson();
                    try {
                        return gson.toJson(params).getBytes(getParamsEncoding());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                return super.getBody();
            }

            @Override
            public String getBodyContentType() {
                if (bodyType == BodyType.URL) {
                    return super.getBodyContentType();
                } else if (bodyType == BodyType.JSON) {
                    return "application/json";
                }
                return super.getBodyContentType();
            }
        };
        request.setParams(buildParams(params));
        requestQueue.add(request);
    }
}
