package com.brabeto.tourist.ui.huawei.cardoperation;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Robolectric's WebView does not post: this one really sends WebView.postUrl's form to its URL. */
@Implements(WebView.class)
public class PostingWebViewShadow extends ShadowWebView {

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        loadUrl(url);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(postData);
            }
            try (InputStream in = connection.getInputStream()) {
                in.readAllBytes();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
