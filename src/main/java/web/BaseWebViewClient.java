package web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.logging.Logger;

/**
 * The callbacks WebViewCompat forwards. An embedded page (a banner) opens the links tapped in it in
 * the browser; a full page loads them itself. With refreshCookie, the cookies a page set are
 * written to storage once it has loaded.
 */
public class BaseWebViewClient {

    protected final Context context;

    private final boolean refreshCookie;

    public BaseWebViewClient(Context context, boolean refreshCookie) {
        this.context = context;
        this.refreshCookie = refreshCookie;
    }

    protected boolean isEmbedded() {
        return false;
    }

    protected boolean isHostAttached() {
        return true;
    }

    public void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug("web error " + errorCode + " " + description + " " + failingUrl);
    }

    public boolean handleUrlLoading(WebView view, String url) {
        if (!isEmbedded()) {
            return false;
        }
        if (isHostAttached()) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException e) {
                Logger.debug("no app for " + url);
            }
        }
        return true;
    }

    public void handlePageFinished(WebView view, String url) {
        if (refreshCookie) {
            CookieManager.getInstance().flush();
        }
    }

    public void handlePageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * A page with a bad certificate is not shown.
     */
    public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
