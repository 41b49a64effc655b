/*
 * Lists the configured card's pending dollar items and proactive refunds in two recycler views and
 * lets the user start an operation for one item. onPostCreate sets the activity result to OK,
 * builds one adapter over each of the view model's two lists and starts the pending-action load.
 * The success observer refills those lists from the entry that matches the configured card id,
 * then shows or hides each section and the empty placeholder. An item tap launches the operation
 * activity with request 380, and a 251 result reloads the list.
 */
package com.brabeto.tourist.ui.cardlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;

import app.adapter.PendingActionAdapter;

import analytics.AnalyticsManager;

import kotlin.Unit;

import function.Callback;

import event.EventObserver;

import core.AppConfig;

import app.databinding.CardPendingActionBinding;

import app.error.BaseError;

import app.logging.Logger;

import core2.ErrorHandlingManager;

import app.crypto.PendingActionCard;
import app.crypto.PendingActionCardList;
import app.crypto.PendingActionDetail;

import bundle.CardOperationBundles;

import app.validation.AmountFormatter;

import viewmodel.CardPendingActionViewModel;

public class CardPendingActionFragment extends GeneralFragment {


    /**
     * Receives the pending-action load result. Only the entry matching the normalized configured
     * card id is used, and the loading dialog is closed first.
     */
    private Observer pendingActionListObserver = new EventObserver<>(new Callback<PendingActionCardList, Unit>() {
        @Override
        public Unit invoke(PendingActionCardList result) {
            dismissLoadingDialog();
            for (PendingActionCard card : result.getCardList()) {
                if (AmountFormatter.normalizeId(card.getCardId()).equals(AmountFormatter.normalizeId(AppConfig.getInstance().getCardId()))) {
                    // The lists are cleared only when a matching entry is found, so with no match
                    // the earlier contents and section states remain.
                    viewModel.getOctopusDollarList().clear();
                    viewModel.getProactiveRefundList().clear();
                    if (!card.getDollarList().isEmpty()) {
                        binding.mainLayout.setVisibility(View.VISIBLE);
                        binding.dollarLayout.setVisibility(View.VISIBLE);
                        viewModel.getOctopusDollarList().addAll(card.getDollarList());
                    } else {
                        binding.dollarLayout.setVisibility(View.GONE);
                    }

                    if (!card.getProactiveRefundList().isEmpty()) {
                        binding.mainLayout.setVisibility(View.VISIBLE);
                        binding.proactiveRefundLayout.setVisibility(View.VISIBLE);
                        viewModel.getProactiveRefundList().addAll(card.getProactiveRefundList());
                    } else {
                        binding.proactiveRefundLayout.setVisibility(View.GONE);
                    }
                    // Both adapters were built over these same view-model lists, so they are told
                    // to redraw after the refill.
                    dollarAdapter.notifyDataSetChanged();
                    proactiveRefundAdapter.notifyDataSetChanged();
                }
            }
            // isShown is true only when the view and all of its ancestors are visible. If neither
            // section is shown, the empty placeholder appears.
            if (binding.dollarLayout.isShown() || binding.proactiveRefundLayout.isShown()) {
                binding.emptyLayout.setVisibility(View.GONE);
            } else {
                binding.emptyLayout.setVisibility(View.VISIBLE);
            }
            return null;
        }
    });

    /**
     * Closes the loading dialog and passes the error to a default ErrorHandlingManager for this
     * fragment.
     */
    private Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            ErrorHandlingManager errorHandlingManager = new ErrorHandlingManager();
            errorHandlingManager.handleErrorFromFragment(error, CardPendingActionFragment.this, true);
            return null;
        }
    });

    private PendingActionAdapter dollarAdapter;

    private PendingActionAdapter proactiveRefundAdapter;

    private CardPendingActionViewModel viewModel;

    /**
     * The loading dialog shown here is closed by either the success observer or the error
     * observer.
     */
    private void loadPendingActions() {
        showLoadingDialog(false);
        viewModel.getPendingActionLoader().setCardId(AppConfig.getInstance().getCardId());
        viewModel.getPendingActionLoader().execute();
    }

    private CardPendingActionBinding binding;

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card_pendingaction", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Set at once, so CardListFragment's request 390 receives RESULT_OK when this screen
        // finishes and refreshes its balance.
        requireActivity().setResult(Activity.RESULT_OK);

        // The tapped position indexes the dollar list. The request carries that item's token, and
        // the amount goes in as toPlainString, so a BigDecimal of 1E+2 is sent as "100" and not in
        // exponent form.
        dollarAdapter = new PendingActionAdapter(viewModel.getOctopusDollarList(), new PendingActionAdapter.PendingActionListener() {
            @Override
            public void onAction(int itemPosition) {
                PendingActionDetail detail = viewModel.getOctopusDollarList().get(itemPosition);

                Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
                HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
                request.setOperationType(SoOrderType.OCTOPUS_DOLLAR_SO);
                request.setToken(detail.getToken());

                Bundle extras = new Bundle();
                extras.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
                extras.putString("AMOUNT", detail.getAmount().toPlainString());

                extras.putBoolean("NO_AUTHENTICATION", false);
                extras.putBoolean("NO_SUCCESS_SCREEN", false);
                intent.putExtras(CardOperationBundles.buildOperationBundle(request, extras));

                startActivityForResult(intent, 380);
            }
        });
        // The tapped position indexes the refund list. The request is built the same way but uses
        // the proactive-refund type, and the item's amount goes in as a plain string.
        proactiveRefundAdapter = new PendingActionAdapter(viewModel.getProactiveRefundList(), new PendingActionAdapter.PendingActionListener() {
            @Override
            public void onAction(int itemPosition) {
                PendingActionDetail detail = viewModel.getProactiveRefundList().get(itemPosition);

                Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
                HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
                request.setOperationType(SoOrderType.PROACTIVE_REFUND_SO);

                Bundle extras = new Bundle();
                extras.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
                extras.putString("AMOUNT", detail.getAmount().toPlainString());
                extras.putBoolean("NO_AUTHENTICATION", false);
                extras.putBoolean("NO_SUCCESS_SCREEN", false);
                intent.putExtras(CardOperationBundles.buildOperationBundle(request, extras));

                startActivityForResult(intent, 380);
            }
        });

        // Each recycler view gets its adapter and a vertical linear layout manager.
        binding.proactiveRefundRecyclerView.setAdapter(proactiveRefundAdapter);
        binding.proactiveRefundRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.dollarRecyclerView.setAdapter(dollarAdapter);
        binding.dollarRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));

        // Uses viewModel, so setupViewModels must already have run before onPostCreate.
        loadPendingActions();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();

        // Scoped to this fragment, and it holds the two lists the adapters display.
        viewModel = new ViewModelProvider(this).get(CardPendingActionViewModel.class);
        viewModel.init();

        viewModel.getPendingActionLoader().getSuccessData().observe(this, pendingActionListObserver);
        viewModel.getPendingActionLoader().getErrorData().observe(this, errorObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("cardPendingAction onctivityyResult=" + requestCode + " " + resultCode);
        // A 251 result from an operation started with request 380 reloads the lists. Other results
        // leave them as they are.
        if (requestCode == 380 && resultCode == 251) {
            loadPendingActions();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without the container. The root becomes this fragment's view.
        binding = CardPendingActionBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button closes the hosting activity, which keeps the RESULT_OK set in
        // onPostCreate.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes() {
        // The action bar title is the pending-action title string.
        return com.brabeto.tourist.R.string.card_detail_pending_action_title;
    }
}
