/*
 * Relative layout that hosts one PreventVerticalScrollWebView filling its bounds and routes web
 * view callbacks to a BaseWebViewClient. Construction reads an optional config-context attribute,
 * then builds the web view, optionally on a new configuration context; if that throws, the web
 * view stays null and the null-checked calls do nothing. setupWebViewClient installs a platform
 * client that runs the default handling first, then passes page start, page finish, error and SSL
 * error events to the given client, which also decides URL overrides.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.brabeto.tourist.R;

import web.BaseWebViewClient;

public class WebViewCompat extends RelativeLayout {


    /**
     * Null when creation failed, so getWebView can return null.
     */
    PreventVerticalScrollWebView webView;

    /**
     * True by default, so the one-argument constructor uses a configuration context on supported
     * versions.
     */
    boolean useConfigContext = true;

    private void loadAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WebViewCompatArr);
        if (a.hasValue(0)) {
            // A present attribute sets the value; a missing one keeps true, not the false fallback
            // given here.
            useConfigContext = a.getBoolean(0, false);
        }
        a.recycle();
    }

    private void initWebView(Context context) {
        Context webViewContext;
        // loadAttributes must run first, since this reads useConfigContext; the XML constructors
        // keep that order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && useConfigContext) {
            // the web view gets its own configuration context instead of the given one
            webViewContext = context.createConfigurationContext(context.getResources().getConfiguration());
        } else {
            webViewContext = context;
        }
        // Exceptions are swallowed; if the web view constructor throws, webView stays null and the
        // layout has no child.
        try {
            webView = new PreventVerticalScrollWebView(webViewContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addView(webView, params);
            webView.getSettings().setDisplayZoomControls(false);
        } catch (Exception e) {
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Replaces any client set earlier and does nothing without a web view; with a null client only
     * the default platform handling runs.
     */
    public void setupWebViewClient(final BaseWebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (client != null) {
                        client.handlePageFinished(view, url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if (client != null) {
                        client.handlePageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (client != null) {
                        client.handleReceivedError(view, errorCode, description, failingUrl);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // The default handling, which cancels the load, runs before the client sees
                    // the error.
                    super.onReceivedSslError(view, handler, error);
                    if (client != null) {
                        client.handleSslError(view, handler, error);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The client's answer decides whether the platform skips loading the URL.
                    if (client != null) {
                        return client.handleUrlLoading(view, url);
                    } else {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                }
            });
        }
    }

    public WebViewCompat(Context context) {
        super(context);
        // No attributes are read, so useConfigContext keeps its default.
        initWebView(context);
    }

    public WebViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
        initWebView(context);
    }

    public WebViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
        initWebView(context);
    }
}
