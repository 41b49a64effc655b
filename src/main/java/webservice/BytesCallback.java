package webservice;

import java.util.Map;

/**
 * Callers implement onResponse; the Volley managers call onSuccess, which is the same call.
 */
public interface BytesCallback {

    void onResponse(byte[] response, Map<String, String> headers);

    default void onSuccess(byte[] response, Map<String, String> headers) {
        onResponse(response, headers);
    }
}
