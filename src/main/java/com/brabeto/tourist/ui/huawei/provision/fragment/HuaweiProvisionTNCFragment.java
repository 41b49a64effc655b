/*
 * Terms screen for two paths. With PRODUCT_DATA in the arguments it is the path for adding a
 * product; without it, the path for card transfer. When no customer number is stored it starts the
 * login flow through DeeplinkStartAppManager, shows a loading dialog, and dismisses it on login
 * success. It loads one of two localized terms pages into a WebView and shows the loading dialog
 * while each page loads. Next runs UnionPayHelper and then opens amount input for a product, or
 * opens the first transfer tap screen otherwise. A 202 result from either next screen is passed up
 * and closes this screen.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import analytics.AnalyticsManager;

import bundle.CardOperationBundles;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.ProductDataImpl;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferFirstTapActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionAmountInputActivity;

import core2.LocaleManager;
import core2.PreferenceManager;

import app.databinding.HuaweiProvisionTncBinding;

import app.deeplink.DeeplinkStartAppManager;

import app.logging.Logger;

import unionpay.UnionPayHelper;

import viewmodel.TncViewModel;

public class HuaweiProvisionTNCFragment extends GeneralFragment {
    private TncViewModel viewModel;
    /**
     * Created and initialised in setupViewModels and released in onDestroyView. It also receives
     * every activity result.
     */
    private DeeplinkStartAppManager tncController;
    private HuaweiProvisionTncBinding binding;

    @Override
    protected void initArguments() {
        super.initArguments();
        // Both values are read only when PRODUCT_DATA is present. The parcelable must be a
        // ProductDataImpl or the cast throws. On the transfer path the product data stays null,
        // and that null is what every later branch checks.
        if (getArguments() != null && getArguments().containsKey("PRODUCT_DATA")) {
            viewModel.setProductData((ProductDataImpl) getArguments().getParcelable("PRODUCT_DATA"));
            viewModel.setSeId(getArguments().getString("SE_ID"));
        }
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_add_new_octopus_title;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = HuaweiProvisionTncBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    protected void onPostCreate(final @Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // TextUtils.isEmpty treats null as empty, so a missing customer number also starts login.
        // onLoginSuccess dismisses this dialog.
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCustomerNumber(requireActivity()))) {
            showLoadingDialog(false);
            tncController.start();
        }

        // The presence of product data decides which view event is logged: the add event or the
        // transfer event.
        if (viewModel.getProductData() != null) {
            AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_addoctopus_tnc",
                    AnalyticsManager.EventType.VIEW);
        } else {
            AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_transfer_tnc",
                    AnalyticsManager.EventType.VIEW);
        }

        try {
            // Each page start shows the dialog and each page finish dismisses it, so a redirect
            // shows it again.
            binding.tncWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dismissLoadingDialog();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showLoadingDialog(false);
                }
            });
            // LocaleManager chooses between the two addresses by the current language.
            binding.tncWebView.loadUrl(LocaleManager.getInstance().getLocalizedStringByLanguage(getContext(),
                    "https://app.cardservice.example/mobile_app/tnc/tnc_en.htm"
                    , "https://app.cardservice.example/mobile_app/tnc/tnc_Scn.htm"));

        } catch (Exception e) {
            // The exception is only printed, so the screen stays up and the next button is still
            // wired below.
            e.printStackTrace();
        }

        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the path with the same test as the analytics event: product data present
                // means adding, null means transfer.
                if (viewModel.getProductData() != null) {
                    Logger.verbose("provision tnc start with product data");
                    verifyIdentity();
                } else {
                    Logger.verbose("provision tnc start without product data");
                    Intent intent = new Intent(requireActivity(), HuaweiCardTransferFirstTapActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
    }

    /**
     * Opens amount input whenever the callback fires; the result string is not read.
     */
    private void verifyIdentity() {
        UnionPayHelper.start(getContext(), new UnionPayHelper.ResultCallback() {

            @Override
            public void onResult(String result) {
                openAmountInput();
            }
        });
    }

    private void openAmountInput() {
        Intent intent = new Intent(requireActivity(), HuaweiProvisionAmountInputActivity.class);
        // The bundle carries the SE id and product data taken from the arguments.
        intent.putExtras(CardOperationBundles.createAmountInputBundle(viewModel.getSeId(), viewModel.getProductData()));
        startActivityForResult(intent, 200);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = ViewModelProviders.of(this).get(TncViewModel.class);

        // isLoggedIn always returns false, and getQueryType returns null.
        tncController = new DeeplinkStartAppManager() {
            @Override
            protected boolean isLoggedIn() {
                return false;
            }

            @Override
            protected void onLoginSuccess() {
                dismissLoadingDialog();
            }

            @Override
            protected GeneralFragment getFragment() {
                return HuaweiProvisionTNCFragment.this;
            }

            @Override
            protected Integer getQueryType() {
                return null;
            }
        };
        tncController.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 202 from amount input or the first tap screen is passed to this activity's caller, so
        // the chain of screens closes in turn.
        if (requestCode == 200 &&
                resultCode == 202) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
        // The controller gets every result, even after the 202 branch has called finish.
        if (tncController != null)
            tncController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        if (tncController != null) {
            // Pairs with the init call in setupViewModels.
            tncController.release();
        }
    }
}
