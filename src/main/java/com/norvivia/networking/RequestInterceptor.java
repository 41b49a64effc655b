/*
 * Passes each request through unchanged; performRequest uses the returned request, or the original
 * one if this returns null.
 */
package com.norvivia.networking;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

public class RequestInterceptor {
    public Request<?> intercept(Request<?> request) throws AuthFailureError {
        request.getUrl();
        return request;
    }
}
