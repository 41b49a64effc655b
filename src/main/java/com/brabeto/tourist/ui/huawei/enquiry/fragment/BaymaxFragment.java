/*
 * Shows a web page by POSTing enquiry data for one card to the fee enquiry URL, with a progress
 * bar, a retry dialog and an optional description and button. onCreateView inflates the layout,
 * onViewCreated finds the views and reads the arguments, and onPostCreate then builds the request
 * body and starts the load. The body carries either the hex string from the arguments or, when
 * that is empty, a freshly encrypted JSON of card id and time. A custom WebView client tracks page
 * loads, opens popup links outside the app and shows or hides the description and button by the
 * URL being loaded.
 */
package com.brabeto.tourist.ui.huawei.enquiry.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.WebViewCompat;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import java.util.Date;

import appconfig.AppInfoProvider;

import app.bootstrap.AppBootstrap;

import core2.LocaleManager;

import crypto.EncryptedPayload;

import app.logging.Logger;

import util.ExternalNavigator;
import app.util.DeviceHelper;

import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import web.BaseWebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class BaymaxFragment extends GeneralFragment {

	private WebViewCompat webView;
	private ProgressBar progressBar;

	/**
	 * Filled by readArguments; a non-empty baymaxHexString is sent as it stands, otherwise
	 * cardNumber goes into an encrypted payload.
	 */
	protected String baymaxHexString;
	protected String cardNumber;
	/**
	 * Together with a non-empty hex string, this flag decides whether the description and button
	 * are shown.
	 */
	private boolean reactivate;
	private View descriptionView;
	private View buttonLayout;

	private View rootView2;

	/**
	 * The menu item and the date can arrive in either order, so readArguments and
	 * onCreateOptionsMenu each set the title when the other half is already present.
	 */
	private MenuItem enquiryDateMenuItem;
	private String enquiryDate;

	@Override
	protected String getActionBarTitle() {

		// The title is the formatted card number followed by a check digit in parentheses,
		// computed from the formatted string; an empty card number gives an empty title.
		if (!TextUtils.isEmpty(cardNumber)) {
			String str= AmountFormatter.formatCardNumber(cardNumber);
			return str + "(" + LuhnChecker.computeCheckDigit(str) + ")";
		} else if (!TextUtils.isEmpty(cardNumber)) {
			String str= AmountFormatter.formatCardNumber(cardNumber);

			return str + "(" + LuhnChecker.computeCheckDigit(str) + ")";
		} else
			return "";
	}

	private void initViews2() {

		// rootView2 must already hold the layout inflated in onCreateView, or these lookups fail.
		webView = (WebViewCompat) rootView2.findViewById(R.id.baymax_layout_webview);
		progressBar = (ProgressBar) rootView2.findViewById(R.id.baymax_progressbar);
		descriptionView = rootView2.findViewById(R.id.baymax_description_textview);

		buttonLayout = rootView2.findViewById(R.id.baymax_button_layout);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Loading reads the views and arguments that onViewCreated prepared.
		loadWebContent();

		onPageReady();
	}

	private void onPageReady() {


	}

	private void readArguments() {
		// getArguments must be non-null here; a missing key gives a null string, or false for
		// IS_REACTIVATE.
		Bundle arg = getArguments();
		baymaxHexString = arg.getString("BAYMAX_HEX_STRING");
		cardNumber = arg.getString("CARD_NUMBER");
		enquiryDate = arg.getString("ENQUIRY_DATE");
		if (enquiryDateMenuItem != null) {
			enquiryDateMenuItem.setTitle(enquiryDate);
		}
		reactivate = arg.getBoolean("IS_REACTIVATE");
	}

	private void updateButtonVisibility() {

		// Both views appear only when reactivate is set and a hex string exists; every other case
		// hides them.
		if (reactivate && !TextUtils.isEmpty(baymaxHexString)) {
			descriptionView.setVisibility(View.VISIBLE);

			buttonLayout.setVisibility(View.VISIBLE);
			buttonLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clicking the button does nothing.
				}
			});

		} else {
			descriptionView.setVisibility(View.GONE);

			buttonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.baymax_menu, menu);
		enquiryDateMenuItem = menu.findItem(R.id.enquiry_date);
		if (!TextUtils.isEmpty(enquiryDate)) {
			enquiryDateMenuItem.setTitle(enquiryDate);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes the host activity, and the item is still passed on to the superclass.
		if (item.getItemId() == android.R.id.home) {
			getActivity().finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initViews2();
		readArguments();

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView2 = inflater.inflate(R.layout.baymax_layout, container, false);
		return rootView2;
	}

	private void loadWebContent() {
		if (DeviceHelper.isNetworkAvailable()) {
			String webPostString = null;
			final String langCode = LocaleManager.getInstance().getLocalizedStringByLanguage(getActivity(), "en", "sc");

			Logger.debug("baymax11" + baymaxHexString);
			Logger.debug("baymax22" + cardNumber);
			if (!TextUtils.isEmpty(baymaxHexString)) {
				Logger.debug("baymax33");
				// Example: with langCode en the body reads __langCode=en&appData= followed by the
				// URL-encoded hex string.
				webPostString = "__langCode=" + langCode + "&" + "appData=" + Uri.encode(baymaxHexString);
				Logger.debug("postData.getBytes()=" + webPostString);

			} else {
				Logger.debug("baymax44");
				// The JSON holds cardId and the current time; on a JSONException whatever fields
				// were already put are still encrypted and sent.
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("cardId", cardNumber);
					jsonObject.put("time", AmountFormatter.formatDateTime(new Date()));
				} catch (JSONException e) {
					Logger.debug("baymax55");
					e.printStackTrace();
				}

				EncryptedPayload encryptedPayload = AppBootstrap.getInstance().getSecondaryStore().encrypt(jsonObject.toString().getBytes());
				// Base64.DEFAULT output can contain line breaks and the characters +, / and =, so
				// Uri.encode below escapes them to keep the form body intact.
				String encodedData = Base64.encodeToString(encryptedPayload.getData(), Base64.DEFAULT);
				String encodedKey = Base64.encodeToString(encryptedPayload.getKey(), Base64.DEFAULT);

				// Body form: __langCode=<code>&appDataSo=<data>&appKeySo=<key>, with each value
				// URL-encoded.
				webPostString = "__langCode=" + langCode + "&" + "appDataSo=" + Uri.encode(encodedData) + "&" + "appKeySo=" + Uri.encode(encodedKey);
				Logger.debug("baymax66");
			}
			// When the inner WebView is absent nothing is posted and no dialog appears.
			if (webView.getWebView() != null) {
				webView.getWebView().getSettings().setUserAgentString(AppInfoProvider.getConfigToken());
				// With no cache, each load goes to the network.
				webView.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.getWebView().getSettings().setJavaScriptEnabled(true);
				webView.getWebView().getSettings().setUseWideViewPort(true);
				webView.setupWebViewClient(new BaseWebViewClient(getActivity(), false) {

					// True from page start until page finish; the delayed check in
					// handlePageStarted reads it back on the WebView's thread.
					private boolean pageLoading;

					@Override
					protected boolean isHostAttached() {
						return isAdded();
					}

					@SuppressWarnings("deprecation")
					@Override
					public boolean handleUrlLoading(WebView view, String url) {
						Logger.debug("url= " + url);
						// Returning false lets the WebView load the URL itself; true means the app
						// has handled it.
						if (!TextUtils.isEmpty(url)) {
							// Popup links open outside the app with any popupwin: text removed.
							if (url.contains("target=_blank")) {
								ExternalNavigator.openUrl(getActivity(), url.replace("popupwin:", ""));
								return true;
							} else if (url.contains("mobi_system_error.html")) {
								Logger.debug("shouldOverrideUrlLoading22");
								descriptionView.setVisibility(View.GONE);
								buttonLayout.setVisibility(View.GONE);
								return false;
							} else if (url.contains("error/index.html")) {
								Logger.debug("shouldOverrideUrlLoading33");
								descriptionView.setVisibility(View.GONE);
								buttonLayout.setVisibility(View.GONE);
								return false;
							} else {
								Logger.debug("shouldOverrideUrlLoading44");
								// Any other page re-applies the reactivate rule from
								// updateButtonVisibility.
								updateButtonVisibility();
							}
						}
						return false;
					}

					@Override
					public void handlePageStarted(final WebView webview, String url, Bitmap favicon) {
						super.handlePageStarted(webview, url, favicon);
						progressBar.setVisibility(View.VISIBLE);
						pageLoading = true;
						// After one second on a background thread, the check posts back to the
						// WebView's thread: if the page has not finished and the fragment is still
						// attached, the progress bar hides and the retry dialog shows. Example: a
						// page finishing at 800 ms clears pageLoading first, so no dialog; one
						// taking 1500 ms gets the dialog.
						new Thread(new Runnable() {

							public void run() {
								try {
									Thread.sleep(1000l);
								} catch (InterruptedException interruptedexception) {
									interruptedexception.printStackTrace();
								}
								webview.post(new Runnable() {

									public void run() {
										if (pageLoading && isAdded()) {
											progressBar.setVisibility(View.GONE);
											showRetryDialog();
										}
									}
								});
							}
						}).start();
					}

					@Override
					public void handleReceivedError(WebView webview, final int errorResponse, String description, String failingUrl) {
						super.handleReceivedError(webview, errorResponse, description, failingUrl);
						Logger.debug("errorResponse=" + errorResponse);
						// Only these two show the retry dialog; other errors show none.
						if (errorResponse == WebViewClient.ERROR_HOST_LOOKUP || errorResponse == WebViewClient.ERROR_TIMEOUT)
							showRetryDialog();
					}

					@Override
					public void handlePageFinished(WebView webview, String url) {
						super.handlePageFinished(webview, url);
						// Clearing the flag disarms any pending one-second check.
						pageLoading = false;
						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void handleSslError(WebView view, SslErrorHandler handler, SslError error) {
						super.handleSslError(view, handler, error);
						Logger.debug("cnName=" + error.getCertificate().getIssuedTo().getCName());
						// Cancelling aborts the load, so any certificate error leaves the page
						// unloaded.
						handler.cancel();
					}
				});

				String endPoint = AppInfoProvider.getFeeEnquiryUrl();

				// The body goes out as a POST; its values are URL-encoded ASCII, so the default
				// charset of getBytes yields the same text.
				webView.getWebView().postUrl(endPoint, webPostString.getBytes());
			}
		} else {
			// Without a network the retry dialog appears at once and nothing is loaded.
			showRetryDialog();
		}

	}

	private void showRetryDialog() {

		// The dialog targets this fragment with request code 108 and shows the retry message with
		// a single OK button.
		BaseAlertDialogFragment baseDialog = AlertDialogFragment.newInstanceWithTarget(this, 108,
				true);
		BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseDialog);
		builder.setMessageResId(R.string.baymax_retry_dialog_message);
		builder.setPositiveLabelResId(R.string.generic_ok);
		baseDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
