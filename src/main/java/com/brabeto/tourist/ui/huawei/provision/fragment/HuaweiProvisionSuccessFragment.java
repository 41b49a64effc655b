/*
 * Result screen after a card has been added or transferred. The title and the analytics event
 * depend on the card source. On first creation it opens the refund info screen. Exit, from the
 * button or from home, starts a refund enquiry. When the enquiry result arrives, an SO info
 * request runs if a card id and an SE id are configured. Either outcome of that request, or
 * skipping it, opens the product tour.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import analytics.AnalyticsManager;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionProductTourActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundInfoActivity;

import core.AppConfig;

import app.crypto.SoInfoResponse;

import app.databinding.HuaweiProvisionSuccessBinding;

import app.error.BaseError;

import event.EventObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import observer.ErrorObserver;

import enquiry.EnquiryViewModel;

import viewmodel.SuccessViewModel;

import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;

public class HuaweiProvisionSuccessFragment extends GeneralFragment {
    private HuaweiProvisionSuccessBinding binding;
    private SuccessViewModel viewModel;
    private EnquiryViewModel refundViewModel;

    private CardSource cardSource;

    @Override
    protected void initArguments() {
        super.initArguments();
        // The argument is an ordinal into CardSource.values(). A missing key gives 0 and so the
        // first constant; an index out of range throws ArrayIndexOutOfBoundsException.
        cardSource = CardSource.values()[getArguments().getInt("CARD_SOURCE")];
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_add_new_octopus_title;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = HuaweiProvisionSuccessBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    protected void onPostCreate(final @Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        // Both analytics events below carry result 0.
        bundle.putInt("result", 0);

        // Any other card source sets no title and logs nothing.
        if (cardSource == CardSource.CLIENT_SDK) {
            binding.successTitleText.setText(R.string.huawei_provision_success_title);
            AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance,
                    "e_tourist_addoctopus_result", AnalyticsManager.EventType.RESULT, bundle);
        } else if (cardSource == CardSource.READER_MODE) {
            binding.successTitleText.setText(R.string.huawei_provision_success_card_transfer_title);
            AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance,
                    "e_tourist_transfer_result", AnalyticsManager.EventType.RESULT, bundle);
        }

        binding.successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitRequested();
            }
        });

        // Runs only on first creation, so restoring after recreation does not open the refund info
        // screen again. Its result reaches onActivityResult, which only calls super.
        if (savedInstanceState == null) {
            Intent intent = new Intent(requireActivity(), HuaweiRefundInfoActivity.class);
            startActivityForResult(intent, 200);
        }
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel =
                new ViewModelProvider(this).get(SuccessViewModel.class);
        viewModel.init();
        // Success and failure of the SO info request both end by opening the tour.
        viewModel.getSoInfoRequest().getSuccessLiveData().observe(this, productObserver);
        viewModel.getSoInfoRequest().getErrorLiveData().observe(this, sdkObserver);

        refundViewModel = ViewModelProviders.of(this).get(EnquiryViewModel.class);
        refundViewModel.getEnquiryResult().observe(this, transferObserver);
    }


    /**
     * Runs when the SO info request succeeds. The response is not read, only used as the signal to
     * open the tour.
     */
    private Observer productObserver = new EventObserver<>(new Function1<SoInfoResponse, Unit>() {
        @Override
        public Unit invoke(SoInfoResponse soInfoResponse) {
            dismissLoadingDialog();
            openProductTour();
            return null;
        }
    });
    /**
     * Runs when the SO info request fails. The error is not read and the tour still opens.
     */
    private Observer sdkObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            openProductTour();
            return null;
        }
    });

    /**
     * Runs when the enquiry result arrives. It first dismisses the dialog from onExitRequested,
     * then shows a new one if the SO info request is about to run. The result object is not read.
     */
    private Observer transferObserver = new ErrorObserver<>(new Function1<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            dismissLoadingDialog();

            // SO info is requested only when both configured values are present
            if (TextUtils.isEmpty(AppConfig.getInstance().getCardId()) || TextUtils.isEmpty(AppConfig.getInstance().getSeId())) {
                openProductTour();
            } else {
                showLoadingDialog(false);
                // Both ids are copied from AppConfig into the request before execute.
                viewModel.getSoInfoRequest().setSeId(AppConfig.getInstance().getSeId());
                viewModel.getSoInfoRequest().setCardId(AppConfig.getInstance().getCardId());
                viewModel.getSoInfoRequest().execute();
            }
            return null;
        }
    });


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home starts the same enquiry as the button, and the item is still passed to super.
            onExitRequested();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onExitRequested() {
        showLoadingDialog(false);
        // null is passed to startEnquiry as it stands.
        refundViewModel.startEnquiry(null);
    }

    public void openProductTour() {
        // Opens the tour with a plain start, not waiting for a result; this screen is not finished
        // here.
        startActivity(new Intent(requireActivity(), HuaweiProvisionProductTourActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is released with the view, matching its creation in onCreateView.
        binding = null;
    }
}
