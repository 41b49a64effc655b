package webservice;

import java.util.Map;

import org.json.JSONObject;

/**
 * Callers implement onResponse; the Volley managers call onSuccess, which is the same call.
 */
public interface JsonCallback {

    void onResponse(JSONObject response, Map<String, String> headers);

    default void onSuccess(JSONObject response, Map<String, String> headers) {
        onResponse(response, headers);
    }
}
