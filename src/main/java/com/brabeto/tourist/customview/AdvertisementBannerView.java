/*
 * Frame layout that inflates a banner layout holding a WebViewCompat inside a container view. It
 * sets up the web view for JavaScript with no scroll bars and no drawing cache, and installs a
 * client that marks itself embedded and hides the web view when a page fails to load. Callers load
 * content through loadUrl2, which skips an identical URL, and adjust the container's elevation and
 * bottom margin through the setHasElevation overloads, which all delegate to the three-argument
 * form.
 */
package com.brabeto.tourist.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.brabeto.tourist.R;

import web.BaseWebViewClient;

public class AdvertisementBannerView extends FrameLayout {

    private WebViewCompat webViewCompat;

    private ViewGroup constraintLayout;

    private Context context;

    public WebViewCompat getWebViewCompat() {
        return webViewCompat;
    }

    public AdvertisementBannerView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(
                R.layout.advertisement_banner_layout, this, true);
        // setHasElevation uses constraintLayout with no null check, so the inflated layout must
        // contain this id.
        webViewCompat = (WebViewCompat) findViewById(R.id.web_view);
        constraintLayout = (ViewGroup)findViewById(R.id.constraint_layout);

        // WebViewCompat leaves its web view null if creating it threw, so setup and the client are
        // skipped in that case.
        if (webViewCompat != null && webViewCompat.getWebView() != null) {
            webViewCompat.getWebView().getSettings().setJavaScriptEnabled(true);
            webViewCompat.getWebView().setWillNotCacheDrawing(true);
            webViewCompat.getWebView().setDrawingCacheEnabled(false);
            webViewCompat.getWebView().setScrollContainer(false);
            webViewCompat.getWebView().setVerticalScrollBarEnabled(false);
            webViewCompat.getWebView().setHorizontalScrollBarEnabled(false);
            BannerWebViewClient bannerWebViewClient = new BannerWebViewClient(getContext(), true);
            webViewCompat.setupWebViewClient(bannerWebViewClient);
        }
    }

    /**
     * Handed to WebViewCompat, whose platform client forwards each web view callback to the
     * matching handle method.
     */
    private final class BannerWebViewClient extends BaseWebViewClient {

        public BannerWebViewClient(Context context, boolean refreshCookie) {
            super(context, refreshCookie);
        }

        @Override
        protected boolean isEmbedded() {
            return true;
        }

        // hide the banner when its page fails to load
        @Override
        public void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.handleReceivedError(view, errorCode, description, failingUrl);
            webViewCompat.setVisibility(View.INVISIBLE);
        }

        @Override
        public boolean handleUrlLoading(WebView view, String url) {
            // Defers to the base client; the result becomes the return value of
            // shouldOverrideUrlLoading in WebViewCompat.
            return super.handleUrlLoading(view, url);
        }
    }

    /**
     * Loads only when the web view exists and its current URL differs, so repeat calls with the
     * same URL do not reload the page. Assumes webViewCompat was found during inflation.
     */
    public void loadUrl2(String url) {
        if (webViewCompat.getWebView() != null && !TextUtils.equals(webViewCompat.getWebView().getUrl(), url)) {
            webViewCompat.getWebView().loadUrl(url);
        }
    }

    /**
     * Changes elevation only and leaves the bottom margin as it is.
     */
    public void setHasElevation(boolean hasElevation) {
        setHasElevation(hasElevation, false);
    }

    public void setHasElevation(boolean hasElevation, boolean hasMargin) {
        // The general layout margin dimension is truncated to whole pixels and used as the bottom
        // margin when hasMargin is true.
        setHasElevation(hasElevation, hasMargin, (int)getResources().getDimension(R.dimen.general_layout_margin));
    }

    public void setHasElevation(boolean hasElevation, boolean hasMargin, int margin) {
        // Uses the general elevation dimension when enabled, and zero removes the shadow.
        ViewCompat.setElevation(constraintLayout, hasElevation? getResources().getDimension(R.dimen.general_elevation) : 0);
        if (hasMargin) {
            // The container's params must be margin params; setting them back triggers a new
            // layout with only the bottom margin changed.
            ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) constraintLayout.getLayoutParams();
            marginLayoutParams.bottomMargin = margin;
            constraintLayout.setLayoutParams(marginLayoutParams);
        }
    }

    public AdvertisementBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public AdvertisementBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

}
