package webservice;

import java.util.Map;

import app.error.BaseError;

public interface ErrorCallback {

    void onError(BaseError error, Map<String, String> headers);
}
