/*
 * Shows the configured card's summary screen: the card image, the id with a check digit, the
 * balance, badges for pending actions and for failed or unconfirmed top-ups, and buttons that open
 * the detail, top-up, history, FAQ and settings screens. The balance comes from the shared cache
 * observable. A type 9 result runs resetCardState, which loads SO info. The SO-info result then
 * starts the SO-history and pending-action loads, and their results fill the badges. Each list
 * result is matched to the configured card by comparing normalized card ids. The binding exists
 * from onCreateView until onDestroyView, and onPause removes the cache and NFC observers that
 * onResume adds back.
 */
package com.brabeto.tourist.ui.cardlist.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.cardlist.activities.CardDetailActivity;
import com.brabeto.tourist.ui.cardlist.activities.CardListActivity;
import com.brabeto.tourist.ui.cardlist.activities.CardPendingActionActivity;
import com.brabeto.tourist.ui.cardlist.activities.TopupUnconfirmActivity;
import com.brabeto.tourist.ui.cardlist.activities.TopupUnsuccessfulActivity;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiCreditCardTopupActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;
import com.brabeto.tourist.ui.huawei.enquiry.activities.CardHistoryActivity;
import com.brabeto.tourist.ui.setting.activities.SettingPageActivity;

import analytics.AnalyticsManager;

import app.balance.BalanceObservable;

import kotlin.Unit;

import function.Callback;

import event.EventObserver;
import common.NfcStatusManager;

import core.AppConfig;

import app.databinding.CardListBinding;

import app.error.BaseError;

import app.logging.Logger;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.LocaleManager;

import app.crypto.PendingActionCard;
import app.crypto.PendingActionCardList;
import app.crypto.SoHistory;
import app.crypto.SoHistoryResponse;
import app.crypto.SoInfoResponse;

import bundle.CardOperationBundles;

import app.util.DeviceHelper;
import util.ExternalNavigator;

import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import viewmodel.CardListViewModel;

import app.wallet.BaseViewModelResult;
import app.wallet.QueryTrafficCardInfoResult;

import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

public class CardListFragment extends GeneralFragment {

    /**
     * Receives results from the pending-action loader. For the entry whose card id matches, it
     * adds the two counts, so 2 and 1 show a badge of "3" and a total of 0 hides the badge.
     * Entries for other cards are skipped, and with no matching entry the badge keeps its last
     * state.
     */
    private androidx.lifecycle.Observer cardListObserver = new EventObserver<>(new Callback<PendingActionCardList, Unit>() {
        @Override
        public Unit invoke(PendingActionCardList result) {
            for (PendingActionCard card : result.getCardList()) {
                // Both ids go through the same normalizeId call before equals, so the match is
                // made on normalized forms and not on raw strings.
                if (AmountFormatter.normalizeId(card.getCardId()).equals(AmountFormatter.normalizeId(AppConfig.getInstance().getCardId()))) {
                    int totalAmount = card.getOctopusDollarCount() + card.getRefundCardCount();
                    if (totalAmount != 0) {
                        binding.redDotView.setVisibility(View.VISIBLE);
                        binding.redDotView.setText(String.valueOf(totalAmount));
                    } else {
                        binding.redDotView.setVisibility(View.GONE);
                    }
                }
            }
            return null;
        }
    });

    /**
     * Handles a successful SO-info load started by resetCardState. The response body is not read:
     * the handler closes the loading dialog, starts the SO-history and pending-action loads, and
     * redraws the card from the cached balance.
     */
    private androidx.lifecycle.Observer soInfoObserver = new EventObserver<>(new Callback<SoInfoResponse, Unit>() {
        @Override
        public Unit invoke(SoInfoResponse response) {
            dismissLoadingDialog();
            refreshCardInfo();
            refreshSoHistory();
            // The cached balance is dereferenced with no null check, so a balance must already be
            // cached when SO info returns.
            updateCardView(AppState.getInstance().getCache().getBalance().getResultType());
            return null;
        }
    });

    /**
     * Handles SO-info load errors. Both error-dialog forms are routed through showMessageDialog
     * with request id 16, and onActivityResult maps that request code to posting KILL_APP. The
     * activity and loading-dialog arguments are ignored.
     */
    private androidx.lifecycle.Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            ErrorHandlingManager errorHandlingManager = new ErrorHandlingManager() {
                @Override
                protected void showErrorDialogResource(GeneralActivity generalActivity, int errorMessageResId, boolean loadingDialog) {
                    showMessageDialog(getString(errorMessageResId), 16);
                }

                @Override
                protected void showErrorDialog(GeneralActivity generalActivity, String errorMessage, boolean loadingDialog) {
                    showMessageDialog(errorMessage, 16);
                }
            };
            errorHandlingManager.handleErrorFromFragment(error, CardListFragment.this, false);
            return null;
        }

    });

    /**
     * Receives SO-history results. For the matching card, each badge shows the size of its list,
     * so two failed top-ups display "2". An empty list hides its badge.
     */
    private androidx.lifecycle.Observer soHistoryObserver = new EventObserver<>(new Callback<SoHistoryResponse, Unit>() {
        @Override
        public Unit invoke(SoHistoryResponse result) {
            for (SoHistory history : result.getSoHistoryList()) {
                if (AmountFormatter.normalizeId(history.getCardId()).equals(AmountFormatter.normalizeId(AppConfig.getInstance().getCardId()))) {
                    if (!history.getFailedTopupHistory().isEmpty()) {
                        binding.topupUnsuccessfulLayout.setVisibility(View.VISIBLE);
                        binding.topupUnsuccessfulNumView.setText(String.valueOf(history.getFailedTopupHistory().size()));
                    } else {
                        binding.topupUnsuccessfulLayout.setVisibility(View.GONE);
                    }
                    if (!history.getUnconfirmedTopupHistory().isEmpty()) {
                        binding.topupUnconfirmLayout.setVisibility(View.VISIBLE);
                        binding.topupUnconfirmNumView.setText(String.valueOf(history.getUnconfirmedTopupHistory().size()));
                    } else {
                        binding.topupUnconfirmLayout.setVisibility(View.GONE);
                    }
                }
            }
            return null;
        }
    });

    /**
     * SO-history errors are consumed with no dialog, and the top-up badges keep whatever state
     * they had.
     */
    private androidx.lifecycle.Observer noopErrorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            return null;
        }
    });

    private void openTopupUnsuccessful(View v) {
        startActivity(new Intent(requireActivity(), TopupUnsuccessfulActivity.class));
    }

    private void openTopupUnconfirm(View v) {
        startActivity(new Intent(requireActivity(), TopupUnconfirmActivity.class));
    }

    /**
     * Turns the spinner on. balanceObserver turns it off again on the next posted result of any
     * type. The host activity must be a GeneralActivity for the cast to succeed.
     */
    private void refreshBalance() {
        binding.refreshLayout.setRefreshing(true);
        ((GeneralActivity) getActivity()).retrieveHuaweiBalance();
    }

    /**
     * Any product id other than the two listed gets the adult image, and those two get the elder
     * image. The result type then picks the layout: 9 shows the card data and its actions, and 44
     * or 8 show the blocked mask and the refund button. Any other type changes only the image and
     * the title.
     */
    private void updateCardView(int resultType) {
        if (!AppConfig.getInstance().getProductId().equals("70002") &&
                !AppConfig.getInstance().getProductId().equals("t_tsh_ocl02002")) {
            binding.cardTypeView.setImageResource(com.brabeto.tourist.R.drawable.octopuscard_adult);
        } else {
            binding.cardTypeView.setImageResource(com.brabeto.tourist.R.drawable.octopuscard_elder);
        }

        if (resultType == 9) {
            // The check digit is put in parentheses after the raw id. For an id "X" the text
            // becomes "X(d)", where d is the value LuhnChecker returns.
            binding.cardIdView.setText(AppConfig.getInstance().getCardId() + "(" + LuhnChecker.computeCheckDigit(AppConfig.getInstance().getCardId()) + ")");
            // The cached base result must be a QueryTrafficCardInfoResult, or the cast throws. Its
            // balance value is turned into a BigDecimal before it is formatted.
            BigDecimal balance = new BigDecimal(((QueryTrafficCardInfoResult) AppState.getInstance().getCache().getBalance().getBaseResult()).getData().getBalance());
            binding.remainingValueView.setText(AmountFormatter.format(balance));

            binding.cardMaskLayout.setVisibility(View.GONE);
            binding.topupButton.setVisibility(View.VISIBLE);
            binding.settingsButton.setVisibility(View.VISIBLE);
            binding.spendingRecordsButton.setVisibility(View.VISIBLE);
            binding.pendingActionLayout.setVisibility(View.VISIBLE);
            binding.refundButton.setVisibility(View.GONE);
            binding.cardBlockedView.setVisibility(View.GONE);
        } else if (resultType == 44 || resultType == 8) {
            binding.cardIdView.setText("");
            binding.remainingValueView.setText("HKD -");
            binding.cardMaskLayout.setVisibility(View.VISIBLE);
            binding.topupButton.setVisibility(View.GONE);
            binding.settingsButton.setVisibility(View.GONE);
            binding.spendingRecordsButton.setVisibility(View.GONE);
            binding.pendingActionLayout.setVisibility(View.GONE);
            binding.refundButton.setVisibility(View.VISIBLE);
            // Both top-up badges are hidden here, and they reappear only when soHistoryObserver
            // finds entries for this card.
            binding.topupUnconfirmLayout.setVisibility(View.GONE);
            binding.topupUnsuccessfulLayout.setVisibility(View.GONE);
            binding.cardBlockedView.setVisibility(View.VISIBLE);
        }


        ((CardListActivity) getActivity()).updateTitle();
    }

    /**
     * The dialog is created with this fragment as its target and the given request id, then
     * configured through the builder with a warning icon, the message and an OK label before it is
     * shown.
     */
    private void showMessageDialog(String errorMessage, int requestId) {
        BaseAlertDialogFragment alert = AlertDialogFragment.newInstanceWithTarget(this, requestId, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alert);
        builder.setIconResId(com.brabeto.tourist.R.drawable.icn_warning_32);
        builder.setMessage(errorMessage);
        builder.setPositiveLabelResId(com.brabeto.tourist.R.string.generic_ok);
        alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * The loading dialog stays until soInfoObserver or errorObserver closes it. The SO-info loader
     * is given the login id as its token and the configured card id. The card-status load starts
     * in the same call.
     */
    private void resetCardState() {
        showLoadingDialog(false);
        viewModel.getSoInfoLoader().setToken(AppConfig.getInstance().getLoginId());
        viewModel.getSoInfoLoader().setCardId(AppConfig.getInstance().getCardId());
        viewModel.getSoInfoLoader().load();

        viewModel.getCardStatusLoader().load();
    }

    /**
     * Re-evaluates both banners from the current NFC and network state.
     */
    private void refreshNfcViews() {
        updateNoNfcView();
        updateNoDataView();
    }

    /**
     * Runs from onPostCreate to onPause, then between onResume and onPause. Every result stops the refresh spinner. Types 4, 42
     * and 7 finish the activity, 44 and 8 draw the no-card view, and 9 reloads the card info.
     * Other types and a null result change nothing else.
     */
    BalanceObservable.BalanceObserver balanceObserver = new BalanceObservable.BalanceObserver() {
        @Override
        public void update(Observable observable, Object data) {
            binding.refreshLayout.setRefreshing(false);
            // data must be a BaseViewModelResult or null, or the cast throws.
            BaseViewModelResult result = (BaseViewModelResult) data;
            if (result != null) {
                // Result types posted by the cached card state
                switch (result.getResultType()) {
                    case 4:
                    case 42:
                    case 7:
                        requireActivity().finish();
                        break;
                    case 44:
                    case 8:
                        updateCardView(result.getResultType());
                        break;
                    case 9:
                        // Type 9 does not draw the card here. The card is filled in later by
                        // soInfoObserver, once the SO-info load succeeds.
                        resetCardState();
                        break;
                }

            }
        }
    };

    /**
     * arg is unboxed to a boolean, so a null arg would throw. The new status is passed to
     * NfcStatusManager together with this fragment.
     */
    private Observer nfcObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            boolean nfcStatus = (boolean) arg;
            NfcStatusManager.getInstance().notifyNfcStatus(nfcStatus, CardListFragment.this);
        }
    };

    /**
     * Set in setupViewModels, and used by every loader call in this class.
     */
    private CardListViewModel viewModel;

    /**
     * Starts the SO-history load with the login id as token and the card id. Its result goes to
     * soHistoryObserver.
     */
    private void refreshCardInfo() {
        viewModel.getSoHistoryLoader().setToken(AppConfig.getInstance().getLoginId());
        viewModel.getSoHistoryLoader().setCardId(AppConfig.getInstance().getCardId());
        viewModel.getSoHistoryLoader().load();
    }

    /**
     * Starts the pending-action load for the configured card. Its result goes to cardListObserver,
     * which updates the badge count.
     */
    private void refreshSoHistory() {
        viewModel.getPendingActionLoader().setCardId(AppConfig.getInstance().getCardId());
        viewModel.getPendingActionLoader().load();
    }

    private void onRefresh() {
        refreshBalance();
    }

    /**
     * Launches the enquiry operation for the configured card with request 343. A 251 result then
     * opens CardHistoryActivity from onActivityResult.
     */
    private void startEnquiryOperation(View v) {
        Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setOperationType(SoOrderType.ENQUIRY_SO);
        request.setCardId(AppConfig.getInstance().getCardId());

        Bundle extras = new Bundle();
        extras.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-AAVS-ACTIVATE");
        intent.putExtras(CardOperationBundles.buildOperationBundle(request, extras));
        startActivityForResult(intent, 343);
    }

    /**
     * Request 390 pairs with onActivityResult: RESULT_OK triggers a balance refresh.
     * CardPendingActionFragment sets RESULT_OK as soon as it is created.
     */
    private void openPendingActions(View v) {
        startActivityForResult(new Intent(requireActivity(), CardPendingActionActivity.class), 390);
    }

    /**
     * LocaleManager chooses between the English and simplified-Chinese FAQ pages according to the
     * current language.
     */
    private void openFaq(View v) {
        ExternalNavigator.openUrl(requireActivity(),
                LocaleManager.getInstance().getLocalizedStringByLanguage(
                        requireActivity(),
                        "https://www.transitcard.example/en/consumer/customer-service/faq/tourist-huawei-pay/about.html",
                        "https://www.transitcard.example/sc/consumer/customer-service/faq/tourist-huawei-pay/about.html"));
    }

    private void openCardDetail(View v) {
        startActivity(new Intent(requireActivity(), CardDetailActivity.class));
    }

    private void openCreditCardTopup(View v) {
        startActivity(new Intent(requireActivity(), HuaweiCreditCardTopupActivity.class));
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private CardListBinding binding;

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        // Logs a view event each time the screen is tracked.
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // nfcObserver is attached only in onResume, so an adapter that is already enabled is
        // reported once here.
        if (NfcStatusManager.getInstance().getNfcStatus().isEnabled()) {
            NfcStatusManager.getInstance().notifyNfcStatus(true, this);
        }

        binding.refreshLayout.setOnRefreshListener(this::onRefresh);

        binding.spendingRecordsButton.setOnClickListener(this::startEnquiryOperation);
        binding.pendingActionLayout.setOnClickListener(this::openPendingActions);
        binding.faqButton.setOnClickListener(this::openFaq);
        binding.settingsButton.setOnClickListener(this::openCardDetail);
        binding.topupButton.setOnClickListener(this::openCreditCardTopup);
        binding.topupUnsuccessfulLayout.setOnClickListener(this::openTopupUnsuccessful);
        binding.topupUnconfirmLayout.setOnClickListener(this::openTopupUnconfirm);

        // The listener acts only when the cached base result is a QueryTrafficCardInfoResult, and
        // any other result makes a tap do nothing. The status word "6F28" selects the retry
        // message, and every other value selects the blocked message.
        View.OnClickListener cardBlockListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseViewModelResult baseViewModelResult = AppState.getInstance().getCache().getBalance();
                if (baseViewModelResult.getBaseResult() instanceof QueryTrafficCardInfoResult) {
                    // The error status word is dereferenced directly, so it must not be null.
                    if (((QueryTrafficCardInfoResult) baseViewModelResult.getBaseResult()).getData().getErrorStatusWord().equals("6F28")) {
                        BaseAlertDialogFragment alert = AlertDialogFragment.newInstance(true);
                        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alert);
                        builder.setMessageResId(com.brabeto.tourist.R.string.huawei_delete_retry_dialog_message);
                        builder.setPositiveLabelResId(com.brabeto.tourist.R.string.generic_ok);
                        alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    } else {
                        BaseAlertDialogFragment alert = AlertDialogFragment.newInstance(true);
                        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alert);
                        builder.setMessageResId(com.brabeto.tourist.R.string.huawei_card_blocked_dialog_message);
                        builder.setPositiveLabelResId(com.brabeto.tourist.R.string.generic_ok);
                        alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
                    }
                }
            }
        };

        binding.cardMaskLayout.setOnClickListener(cardBlockListener);
        binding.cardBlockedView.setOnClickListener(cardBlockListener);

        // Observed from here on, so a balance arriving before onResume still draws the card.
        AppState.getInstance().getCache().addObserver(balanceObserver);
        ((GeneralActivity) getActivity()).retrieveHuaweiBalance();

        // The banner page is also chosen by language between two variants.
        binding.advertisementBannerView.loadUrl2(LocaleManager.getInstance().getLocalizedStringByLanguage(
                requireContext(),
                "https://app.transitpay.example/mobile_app/tourist/app_banner/banner.html?lang=en&plat=hw",
                "https://app.transitpay.example/mobile_app/tourist/app_banner/banner.html?lang=sc&plat=hw")
        );
        binding.advertisementBannerView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // The view model is scoped to this fragment. The observers below use the fragment itself
        // as lifecycle owner, not the view lifecycle.
        viewModel = new ViewModelProvider(this).get(CardListViewModel.class);
        viewModel.init();

        viewModel.getSoHistoryLoader().getResultLiveData().observe(this, soHistoryObserver);
        viewModel.getSoHistoryLoader().getErrorLiveData().observe(this, noopErrorObserver);

        viewModel.getPendingActionLoader().getResultLiveData().observe(this, cardListObserver);

        viewModel.getSoInfoLoader().getResultLiveData().observe(this, soInfoObserver);
        viewModel.getSoInfoLoader().getErrorLiveData().observe(this, errorObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code maps to one action: 343 with 251 opens the history screen, 16 posts
        // KILL_APP, 390 with RESULT_OK refreshes the balance, and 107 re-evaluates the banners.
        if (requestCode == 343 && resultCode == 251) {
            startActivity(new Intent(getActivity(), CardHistoryActivity.class));
        } else if (requestCode == 16) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
        } else if (requestCode == 390 && resultCode == Activity.RESULT_OK) {
            refreshBalance();
        } else if (requestCode == 107) {
            refreshNfcViews();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Adds the settings button that onOptionsItemSelected handles.
        inflater.inflate(com.brabeto.tourist.R.menu.setting_btn_menu, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without the container. The returned root becomes this fragment's view.
        binding = CardListBinding.inflate(inflater);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so that no reference to the destroyed view is kept. Any callback that touches
        // binding must run only while the view exists.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Opens settings for the settings button and then still passes the item to super.
        if (item.getItemId() == com.brabeto.tourist.R.id.settings_btn) {
            startActivity(new Intent(requireActivity(), SettingPageActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shown when no network is available and hidden otherwise. A tap hides it and opens the
     * internet settings. The listener is installed again on each call.
     */
    public void updateNoDataView() {
        if (!DeviceHelper.isNetworkAvailable()) {
            binding.noDataView.setVisibility(View.VISIBLE);
        } else {
            binding.noDataView.setVisibility(View.GONE);
        }
        binding.noDataView.setOnClickListener(v -> {
            binding.noDataView.setVisibility(View.GONE);
            DeviceHelper.openInternetSettings(CardListFragment.this);
        });
    }

    public void updateNoNfcView() {
        Logger.debug("updateNoNFCView" + DeviceHelper.hasNfc(getActivity()));
        Logger.debug("updateNoNFCView" + !DeviceHelper.isNfcEnabled(getActivity()));
        // Shown only on a device that has NFC with the adapter turned off, so devices without NFC
        // never see this banner.
        if (DeviceHelper.hasNfc(getActivity()) && !DeviceHelper.isNfcEnabled(getActivity())) {
            binding.noNfcView.setVisibility(View.VISIBLE);
        } else {
            binding.noNfcView.setVisibility(View.GONE);
        }

        binding.noNfcView.setOnClickListener(v -> {
            binding.noNfcView.setVisibility(View.GONE);
            DeviceHelper.openNfcPanel(CardListFragment.this);
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("deleteObserver");
        // Both registrations are removed on pause, so no balance or NFC update reaches the
        // fragment while it is paused.
        AppState.getInstance().getCache().deleteObserver(balanceObserver);
        NfcStatusManager.getInstance().getNfcStatus().deleteObserver(nfcObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        NfcStatusManager.getInstance().getNfcStatus().addObserver(nfcObserver);
        // Registered again after onPause removed it. refreshNfcViews then catches any NFC or
        // network change made while the screen was paused.
        AppState.getInstance().getCache().addObserver(balanceObserver);
        refreshNfcViews();
    }


}
