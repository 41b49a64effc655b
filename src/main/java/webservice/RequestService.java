package webservice;

import java.util.Map;

/**
 * Sends one HTTP request and reports the body or the error with the response headers. The Volley
 * managers implement the request* names, the session wrapper the send* names; each pair is one
 * call, so an implementer overrides one name of each pair and callers may use either.
 */
public interface RequestService {

    default void requestJson(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, JsonCallback callback, ErrorCallback errorCallback) {
        sendJsonRequest(method, url, params, bodyType, headers, callback, errorCallback);
    }

    default void requestString(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, StringCallback callback, ErrorCallback errorCallback) {
        sendStringRequest(method, url, params, bodyType, headers, callback, errorCallback);
    }

    default void requestBytes(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, ProgressCallback progressCallback, BytesCallback callback, ErrorCallback errorCallback) {
        sendDataRequest(method, url, params, bodyType, headers, progressCallback, callback, errorCallback);
    }

    default void sendJsonRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, JsonCallback callback, ErrorCallback errorCallback) {
        requestJson(method, url, params, bodyType, headers, callback, errorCallback);
    }

    default void sendStringRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, StringCallback callback, ErrorCallback errorCallback) {
        requestString(method, url, params, bodyType, headers, callback, errorCallback);
    }

    default void sendDataRequest(HttpMethod method, String url, Map<String, Object> params, BodyType bodyType, Map<String, String> headers, ProgressCallback progressCallback, BytesCallback callback, ErrorCallback errorCallback) {
        requestBytes(method, url, params, bodyType, headers, progressCallback, callback, errorCallback);
    }
}
