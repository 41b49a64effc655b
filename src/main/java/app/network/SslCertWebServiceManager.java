/*
 * Follows the same request and response flow as the basic manager, but sets up the queue's HTTP
 * stack per host. Three known hosts get a socket factory built from bundled raw certificate
 * resources and are marked as having a custom certificate. It also maps DELETE and PUT, logs each
 * request's start, success and failure, and sends failures from a few known service URL prefixes
 * through ErrorResponseParser, while other failures become ServerError. Unlike the basic manager,
 * its JSON handler treats a missing body as an error rather than a null success.
 */
package app.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.norvivia.networking.BaseHurlStack;

import app.error.BaseError;
import app.error.JsonError;
import app.error.OwletError;
import app.logging.Logger;
import app.util.DeviceHelper;
import app.validation.ErrorResponseParser;
import appconfig.AppInfoProvider;

import networkerror.NoConnectionError;
import networkerror.ServerError;

import net.ralmero.SslSocketFactoryProvider;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.toolbox.Volley;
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

public class SslCertWebServiceManager implements RequestService {

    /**
     * Built once in the constructor and shared by all three request methods.
     */
    private RequestQueue requestQueue;

    public SslCertWebServiceManager(Context context) {
        Logger.debug("SSLCertWebServiceManagerImpl new requestQueue");
        // Every host test below is a substring check on the whole URL string, so a host name
        // appearing anywhere in the URL, including its path or query, selects that host's
        // settings.
        requestQueue = Volley.newRequestQueue(context, new BaseHurlStack(null, AppInfoProvider.getUserAgent2()) {

            @Override
            protected boolean useStrictHostnameVerifier(URL url) {
                if (url.toString().contains("api.wallet-service.example")) {
                    return true;
                }
                if (url.toString().contains("gateway.online-service.example")) {
                    return true;
                }
                if (url.toString().contains("www.card-portal.example")) {
                    return true;
                }
                // Every other host uses it as well
                return true;
            }

            @Override
            protected SSLSocketFactory createSslSocketFactory(URL url) {
                SslSocketFactoryProvider sslSocketFactoryProvider = new SslSocketFactoryProvider();
                List<Integer> keyList = new ArrayList<Integer>();


                if (url.toString().contains("api.wallet-service.example")) {
                    keyList.add(R.raw.akamai);
                    keyList.add(R.raw.ocl_prod_direct);
                    keyList.add(R.raw.new_akamai);
                    return sslSocketFactoryProvider.getPlainSocketFactory(AndroidApplication.instance, keyList);
                } else if (url.toString().contains("gateway.online-service.example")) {
                    keyList.add(R.raw.akamai);
                    keyList.add(R.raw.oos_prod_direct);
                    keyList.add(R.raw.new_akamai);
                    return sslSocketFactoryProvider.getCachedSocketFactory(AndroidApplication.instance, keyList);
                } else if (url.toString().contains("www.card-portal.example")) {
                    keyList.add(R.raw.akamai);
                    keyList.add(R.raw.new_akamai);
                    keyList.add(R.raw.cards_prod_direct);
                    return sslSocketFactoryProvider.getCertSocketFactory(AndroidApplication.instance, keyList);
                }
                return null;
            }

            @Override
            protected boolean hasCustomCertificate(URL url) {
                if (url.toString().contains("api.wallet-service.example")) {
                    return true;
                }
                if (url.toString().contains("gateway.online-service.example")) {
                    return true;
                }
                if (url.toString().contains("www.card-portal.example")) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Flattens the map into one pair per value. A List value repeats its key per element, so
     * {"tag": ["a", "b"]} becomes tag=a, tag=b. Other values go through String.valueOf, so null
     * becomes "null". A null map throws NullPointerException.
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
     * Maps GET, POST, DELETE and PUT; any other value, and null, is sent as GET.
     */
    private int toVolleyMethod(HttpMethod httpMethod) {
        if (httpMethod == HttpMethod.GET) {
            return Request.Method.GET;
        } else if (httpMethod == HttpMethod.POST) {
            return Request.Method.POST;
        } else if (httpMethod == HttpMethod.DELETE) {
            return Request.Method.DELETE;
        } else if (httpMethod == HttpMethod.PUT) {
            return Request.Method.PUT;
        }
        return Request.Method.GET;
    }

    /**
     * Delivers the raw bytes with their headers. A response without data becomes JsonError with
     * its headers, and a null response becomes BaseError with an empty header map.
     */
    private void handleBytesResponse(NetworkResponse response, BytesCallback bytesCallback, ErrorCallback errorCallback) {
        if (response != null && response.data != null) {
            bytesCallback.onSuccess(response.data, response.headers);
        } else {
            if (response != null) {
                errorCallback.onError(new JsonError(), response.headers);
            } else {
                errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
            }
        }
    }

    /**
     * Only a failure that carries a network response, for a URL containing one of four service
     * prefixes, is turned into a parsed error delivered with the response headers. Every other
     * case, including a null error or one with no response, becomes ServerError wrapping the
     * Volley error, sent with an empty header map. url must be non-null, because contains is
     * called on it.
     */
    private void parseErrorResponse(String url, VolleyError err, ErrorCallback errorCallback) {
        Logger.errorMessage("parseErrorResponse=" + err);
        if (err != null && err.networkResponse != null) {
            Logger.errorMessage("parseErrorResponse statusCode=" + err.networkResponse.statusCode);
            Logger.errorMessage("parseErrorResponse header=" + err.networkResponse.headers);

            // The prefixes are matched with contains, so they can appear anywhere in the URL
            // string.
            if (url.contains("https://api.wallet-service.example/ota_app_ws/rest/v1/")
                    || url.contains("https://gateway.online-service.example/")
                    || url.contains("https://api.wallet-service.example/mobile_app/")
                    || url.contains("https://api.wallet-service.example/ns_notification_ws/rest/")) {

                OwletError owletError;
                // Null and zero-length bodies both take the status-and-headers path; otherwise the
                // body, decoded with the platform default charset, is passed to the parser as the
                // message.
                if (err.networkResponse.data == null || err.networkResponse.data.length == 0) {
                    owletError = ErrorResponseParser.parseResponse(err.networkResponse.statusCode, err.networkResponse.headers);
                } else {
                    owletError = ErrorResponseParser.parseResponseWithMessage(err.networkResponse.statusCode, err.networkResponse.headers, new String(err.networkResponse.data));
                }

                errorCallback.onError(owletError, err.networkResponse.headers);
            } else {
                errorCallback.onError(new ServerError(err), Collections.<String, String>emptyMap());
            }
        } else {
            errorCallback.onError(new ServerError(err), Collections.<String, String>emptyMap());
        }
    }

    /**
     * Parses the body as a JSON object and logs the raw text first. A body that is not an object,
     * or a response with null data, is reported as JsonError with the response headers. Only a
     * null response reports BaseError with empty headers.
     */
    private void handleJsonResponse(NetworkResponse response, JsonCallback jsonCallback, ErrorCallback errorCallback) {

        if (response != null && response.data != null) {
            String jsonString = new String(response.data);
            Logger.debugLong("responseString" + jsonString);

            try {
                JSONObject json = new JSONObject(jsonString);
                jsonCallback.onSuccess(json, response.headers);
            } catch (JSONException ex) {
                errorCallback.onError(new JsonError(), response.headers);
            }
        } else {
            if (response != null) {
                errorCallback.onError(new JsonError(), response.headers);
            } else {
                errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
            }
        }
    }

    /**
     * Logs and delivers the body as text. A response with null data still succeeds with an empty
     * string, and only a null response goes to the error callback.
     */
    private void handleStringResponse(NetworkResponse response, StringCallback stringCallback, ErrorCallback errorCallback) {
        if (response != null && response.data != null) {
            String responseString = new String(response.data);
            Logger.debugLong("responseString" + responseString);

            stringCallback.onSuccess(responseString, response.headers);
        } else if (response != null) {
            stringCallback.onSuccess("", response.headers);
        } else {
            errorCallback.onError(new BaseError(), Collections.<String, String>emptyMap());
        }
    }

    /**
     * Reading the status code throws NullPointerException when err or its networkResponse is null.
     * The empty catch swallows it, so in that case only the URL is logged.
     */
    private void logRequestFailure(String url, VolleyError err) {
        Logger.debugPlain("androidRequestFail=" + url);
        {
            try {
                Logger.debugPlain("androidRequestFail=" + err.networkResponse.statusCode);
            } catch (Exception e) {

            }
        }

    }

    private void logRequestStart(String url, HttpMethod method) {
        Logger.debugPlain("androidRequest start=" + url + " " + method);
    }

    private void logRequestSuccess(String url) {
        Logger.debugPlain("androidRequestSuccess=" + url);
    }

    @Override
    public void requestJson(HttpMethod httpMethod, final String url, final Map<String, Object> params, final BodyType bodyType, final Map<String, String> headers, final JsonCallback callback, final ErrorCallback errorCallback) {
        if (DeviceHelper.isNetworkAvailable() == false) {
            errorCallback.onError(new NoConnectionError(), Collections.<String, String>emptyMap());
            return;
        }

        logRequestStart(url, httpMethod);

        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                // Success is logged before the body is handled, so a reply that later fails JSON
                // parsing is still logged as a success.
                logRequestSuccess(url);
                handleJsonResponse(response, callback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is logged before the error is parsed and handed to the caller's
                // callback.
                logRequestFailure(url, error);
                parseErrorResponse(url, error, errorCallback);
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
                        // The full JSON body is logged, then serialized a second time for the
                        // request bytes; both calls use the same params map.
                        Logger.debugLong("jsonObject" + gson.toJson(params));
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
                    // Returned only when getBody above produced Gson JSON.
                    return "application/json";
                }
                return super.getBodyContentType();
            }
        };
        // Params are set before queueing so the superclass body can use them when Volley reads the
        // body.
        request.setParams(buildParams(params));
        requestQueue.add(request);
    }

    @Override
    public void requestString(HttpMethod httpMethod, final String url, final Map<String, Object> params, final BodyType bodyType, final Map<String, String> headers, final StringCallback callback, final ErrorCallback errorCallback) {
        if (DeviceHelper.isNetworkAvailable() == false) {
            errorCallback.onError(new NoConnectionError(), Collections.<String, String>emptyMap());
            return;
        }

        logRequestStart(url, httpMethod);

        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                logRequestSuccess(url);
                handleStringResponse(response, callback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                logRequestFailure(url, error);
                parseErrorResponse(url, error, errorCallback);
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
                        Logger.debugLong("jsonObject" + gson.toJson(params));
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

        logRequestStart(url, httpMethod);

        VolleyRequest request = new VolleyRequest(toVolleyMethod(httpMethod), url, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {
                logRequestSuccess(url);
                // Even a success reply without data is logged here as a success before
                // handleBytesResponse reports it as JsonError.
                handleBytesResponse(response, bytesCallback, errorCallback);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.debug("before print fail log");
                logRequestFailure(url, error);
                parseErrorResponse(url, error, errorCallback);
            }
        }, new RequestProgressListener() {
            @Override
            public void onProgress(int percent) {
                // Progress is passed on only when the caller supplied a callback.
                if (progressCallback != null) {
                    progressCallback.onProgress(new ProgressCallback.Progress(100L, percent * 100));
                }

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
                // Same body rules as requestJson, except that the JSON body is not logged.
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
        // Params must be in place before queueing, because the superclass body for BodyType.URL is
        // built from them.
        request.setParams(buildParams(params));
        requestQueue.add(request);
    }
}
