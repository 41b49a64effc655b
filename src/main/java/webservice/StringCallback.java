package webservice;

import java.util.Map;

/**
 * Callers implement onResponse; the Volley managers call onSuccess, which is the same call.
 */
public interface StringCallback {

    void onResponse(String response, Map<String, String> headers);

    default void onSuccess(String response, Map<String, String> headers) {
        onResponse(response, headers);
    }
}
