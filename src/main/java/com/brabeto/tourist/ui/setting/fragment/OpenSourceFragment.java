/*
 * Shows the bundled license page from app assets in a WebViewCompat. onViewCreated looks up the
 * web view, and onPostCreate installs a LicenseWebViewClient and loads the page. The client's
 * isAttached reports this fragment's isAdded state.
 */
package com.brabeto.tourist.ui.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.WebViewCompat;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.util.FragmentNavigator;

import web.LicenseWebViewClient;

public class OpenSourceFragment extends GeneralFragment {
    private View rootView4;
    private WebViewCompat webView;

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {

        // If the wrapper has no inner web view, no client is set and nothing loads.
        if (webView.getWebView() != null) {

            // The anonymous subclass ties the client's isAttached check to whether this fragment
            // is still added.
            webView.setupWebViewClient(new LicenseWebViewClient(requireActivity()){
                @Override
                protected boolean isAttached() {
                    return OpenSourceFragment.this.isAdded();
                }
            });

            webView.getWebView().loadUrl("file:///android_asset/license.html");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView4 = inflater.inflate(R.layout.opensource_page, container, false);

        return rootView4;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Navigation is left to FragmentNavigator; returning true means the base handler never
            // sees home.
            case android.R.id.home: {
                // app icon in action bar clicked
                FragmentNavigator.popBackOrFinish(getFragmentManager(), getActivity());
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onPostCreate dereferences webView, so it relies on this assignment having happened
        // first.
        webView = (WebViewCompat) view.findViewById(R.id.open_source_webview);


    }

    // Implementation specific
    @Override
    protected int getActionBarTitleRes() {
        return R.string.references_opensource;
    }

}
