/*
 * Prepares a card refund and then opens the refund description screen. A deeplink manager first
 * syncs or queries the card. On login, the pending actions for the configured card are fetched.
 * Any proactive refund and then the pending dollar top-ups are launched one at a time in
 * HuaweiOperationActivity, chained through onActivityResult. After the last top-up, a keyed
 * balance enquiry refreshes the cached balance, and a refund info request built from that balance
 * opens HuaweiRefundDescActivity. The loading view model holds the detail list, the current index
 * and the refund info across these steps.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundDescActivity;

import core.AppConfig;
import app.deeplink.DeeplinkStartAppManager;
import app.error.BaseError;
import app.logging.Logger;
import core2.AppState;
import core2.ErrorHandlingManager;
import core2.PreferenceManager;
import app.crypto.PendingActionCard;
import app.crypto.PendingActionCardList;
import app.crypto.PendingActionDetail;
import app.crypto.RefundInfoRequest;
import app.wallet.BaseViewModelResult;
import app.wallet.QueryTrafficCardInfoResult;
import app.validation.AmountFormatter;

import java.math.BigDecimal;

import bundle.CardOperationBundles;
import event.EventObserver;
import observer.ErrorObserver;
import kotlin.Unit;
import refundviewmodel.HuaweiRefundLoadingViewModel;
import enquiry.EnquiryViewModel;
import kotlin.jvm.functions.Function1;

public class HuaweiRefundLoadingFragment extends GeneralFragment {

    private HuaweiRefundLoadingViewModel loadingViewModel;

    private EnquiryViewModel userViewModel;

    private DeeplinkStartAppManager deeplinkManager;
    /**
     * Only a card whose normalized id matches AppConfig's is used. Its dollar list is queued in
     * the view model, and the index is set to 0 because the first top-up is launched here. When
     * nothing is pending, the refund is requested at once with the manager's synced info.
     */
    private Observer refundInfoObserver = new EventObserver<>(new Function1<PendingActionCardList, Unit>() {
        @Override
        public Unit invoke(PendingActionCardList pendingActionCardList) {
            dismissLoadingDialog();
            for (PendingActionCard card : pendingActionCardList.getCardList()) {
                if (AmountFormatter.normalize(card.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardId()))) {
                    loadingViewModel.getDetailList().addAll(card.getDollarList());
                    loadingViewModel.setIndex(0);
                    if (card.getDollarList().isEmpty() && card.getProactiveRefundList().isEmpty()) {
                        requestRefund(deeplinkManager.getViewModel().getSoInfo());
                    } else {
                        if (!card.getProactiveRefundList().isEmpty()) {
                            // The refund runs first, so the next result starts dollar item 0.
                            loadingViewModel.setIndex(-1);
                            launchProactiveRefund(card.getProactiveRefundList().get(0));
                        } else if (!card.getDollarList().isEmpty()) {
                            PendingActionDetail detail = card.getDollarList().get(0);
                            // The first top-up asks for authentication; the later ones chained in
                            // onActivityResult do not.
                            launchOperation(detail.getToken(), detail.getAmount(), true);
                        }
                    }
                }
            }
            return null;
        }
    });

    private Observer errorObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();
            new ErrorHandlingManager().handleErrorFromFragment(baseError, HuaweiRefundLoadingFragment.this, true);
            return null;
        }
    });

    /**
     * Stores the refund info, then opens the description screen with request code 300. A 321
     * result from that screen finishes this activity.
     */
    private Observer refundResponseObserver = new EventObserver<>(new Function1<HuaweiGetRefundInfoResponse, Unit>() {
        @Override
        public Unit invoke(HuaweiGetRefundInfoResponse result) {
            loadingViewModel.setRefundInfo(result);
            dismissLoadingDialog();

            Intent intent = new Intent(requireActivity(), HuaweiRefundDescActivity.class);
            intent.putExtras(CardOperationBundles.buildRefundDescBundle(loadingViewModel.getOperationRequest(), PreferenceManager.getInstance().getAlias(requireActivity()), AppConfig.getInstance().getCardId()));
            startActivityForResult(intent, 300);

            return null;
        }
    });

    /**
     * Errors from the refund info request are shown through showAlert, so dismissing the alert
     * ends the activity through request code 320.
     */
    private Observer cardOperationObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            showErrorDialog(baseError);
            return null;
        }
    });

    /**
     * Reached after all top-ups have run. The fresh balance is cached, and refund info is then
     * requested with this enquiry's result.
     */
    private ErrorObserver balanceObserver = new ErrorObserver<>(new Function1<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult baseViewModelResult) {
            // Caches the whole result, then casts its base result, which must be a
            // QueryTrafficCardInfoResult for this enquiry.
            AppState.getInstance().getCache().setBalance(baseViewModelResult);
            requestRefund((QueryTrafficCardInfoResult) baseViewModelResult.getBaseResult());
            return null;
        }
    });

    /**
     * Builds a dollar top-up order for one pending token. The amount is sent as a plain string, so
     * a BigDecimal of 1E+2 becomes "100". NO_AUTHENTICATION is the inverse of needAuthentication.
     * Request code 380 is shared with launchProactiveRefund, so both continue through the same
     * branch of onActivityResult.
     */
    private void launchOperation(String token, BigDecimal amount, boolean needAuthentication) {
        Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setOperationType(SoOrderType.OCTOPUS_DOLLAR_SO);
        request.setToken(token);

        Bundle bundle = new Bundle();
        bundle.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
        bundle.putString("AMOUNT", amount.toPlainString());
        bundle.putBoolean("NO_AUTHENTICATION", !needAuthentication);
        bundle.putBoolean("NO_SUCCESS_SCREEN", true);
        intent.putExtras(CardOperationBundles.buildOperationBundle(request, bundle));
        startActivityForResult(intent, 380);
    }

    /**
     * This order carries no token, only the amount, and it always asks for authentication.
     */
    private void launchProactiveRefund(PendingActionDetail detail) {
        Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setOperationType(SoOrderType.PROACTIVE_REFUND_SO);

        Bundle bundle = new Bundle();
        bundle.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
        bundle.putString("AMOUNT", detail.getAmount().toPlainString());
        bundle.putBoolean("NO_AUTHENTICATION", false);
        bundle.putBoolean("NO_SUCCESS_SCREEN", true);
        intent.putExtras(CardOperationBundles.buildOperationBundle(request, bundle));
        startActivityForResult(intent, 380);
    }

    /**
     * Overrides both dialog hooks so that each message ErrorHandlingManager produces, whether a
     * string resource or plain text, goes to showAlert.
     */
    private void showErrorDialog(BaseError error) {
        dismissLoadingDialog();
        new ErrorHandlingManager() {
            @Override
            protected void showErrorDialogResource(GeneralActivity generalActivity, int i, boolean shouldRetry) {
                showAlert(getString(i));
            }

            @Override
            protected void showErrorDialog(GeneralActivity generalActivity, String s, boolean shouldRetry) {
                showAlert(s);
            }
        }.handleErrorFromFragment(error, this, true);
    }

    /**
     * The card id is normalized the same way as in refundInfoObserver, and the queried balance
     * becomes the HKD current value. The response arrives at refundResponseObserver or at
     * cardOperationObserver.
     */
    private void requestRefund(QueryTrafficCardInfoResult result) {
        showLoadingDialog(false);

        RefundInfoRequest infoRequest = new RefundInfoRequest();
        infoRequest.setCardId(AmountFormatter.normalize(AppConfig.getInstance().getCardId()));
        infoRequest.setHkdCurrentRv(new BigDecimal(result.getData().getBalance()));
        infoRequest.setSeId(AppConfig.getInstance().getSeId());
        loadingViewModel.getRefundViewModel().setRefundInfoRequest(infoRequest);
        loadingViewModel.getRefundViewModel().execute();
    }

    private void showAlert(String msg) {
        // The dialog targets this fragment with request code 320, which onActivityResult answers
        // by finishing the activity.
        BaseAlertDialogFragment dialog = AlertDialogFragment.newInstanceWithTarget(this, 320, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialog);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(msg);
        builder.setPositiveLabelResId(R.string.generic_ok);
        dialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Without a stored customer number, the manager's full start runs. Otherwise it only runs
        // a query, with the loading dialog shown first.
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCustomerNumber(requireActivity()))) {
            Logger.debug("syncSoInfo deeplinkStartAppManager start");
            deeplinkManager.start();
        } else {
            Logger.debug("syncSoInfo deeplinkStartAppManager queryInfo");
            showLoadingDialog(false);
            deeplinkManager.queryInfo();
        }
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        loadingViewModel = new ViewModelProvider(this).get(HuaweiRefundLoadingViewModel.class);
        // init must run before the nested refund and pending-card view models are read below.
        loadingViewModel.init();
        loadingViewModel.getRefundViewModel().getSuccessData().observe(this, refundResponseObserver);
        loadingViewModel.getRefundViewModel().getErrorData().observe(this, cardOperationObserver);

        loadingViewModel.getPendingCardViewModel().getSuccessData().observe(this, refundInfoObserver);
        loadingViewModel.getPendingCardViewModel().getErrorData().observe(this, errorObserver);

        // Keyed: the deeplink manager's wallet query holds the fragment's unkeyed EnquiryViewModel.
        userViewModel = new ViewModelProvider(this).get("balance", EnquiryViewModel.class);
        userViewModel.getEnquiryResult().observe(this, balanceObserver);

        // The manager calls back into this fragment. onLoginSuccess fetches pending actions for
        // the configured card, and needsSoSync either syncs or shows an alert, returning true in
        // both cases.
        deeplinkManager = new DeeplinkStartAppManager() {
            @Override
            protected void onLoginSuccess() {
                showLoadingDialog(false);
                loadingViewModel.getPendingCardViewModel().setCardId(AppConfig.getInstance().getCardId());
                loadingViewModel.getPendingCardViewModel().execute();
            }

            @Override
            protected GeneralFragment getFragment() {
                return HuaweiRefundLoadingFragment.this;
            }

            @Override
            protected boolean needsSoSync(QueryTrafficCardInfoResult result) {
                // Only SO type 2 is synced; any other type is shown as an error
                if (result.getData().getMetroStatus() == 2) {
                    Logger.debug("syncSoInfo 11");
                    syncSoInfo();
                } else {
                    showAlert(getString(R.string.in_mtr_error));
                }
                return true;
            }

            @Override
            protected Integer getQueryType() {
                return 16;
            }

            @Override
            protected boolean isLoggedIn() {
                // Reports the user as logged in in every case.
                return true;
            }
        };
        deeplinkManager.init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 320 finishes the activity whatever the result code.
        if (requestCode == 320) {
            requireActivity().finish();
        } else if (requestCode == 300 && resultCode == 321) {
            requireActivity().finish();
        } else if (requestCode == 380) {
            if (resultCode == 251) {
                // Run the pending top-ups one after another, then refresh the balance
                if (loadingViewModel.getDetailList().size() == 0 || loadingViewModel.getIndex() == loadingViewModel.getDetailList().size() - 1) {
                    userViewModel.startEnquiry(null);
                } else {
                    loadingViewModel.setIndex(loadingViewModel.getIndex() + 1);
                    PendingActionDetail detail = loadingViewModel.getDetailList().get(loadingViewModel.getIndex());
                    launchOperation(detail.getToken(), detail.getAmount(), false);
                }
            } else if (resultCode == 232) {
                // Result 232 is passed on to the caller before the activity finishes.
                requireActivity().setResult(232);
                requireActivity().finish();
            }
        }
        // Every result, including those handled above, is also forwarded to the deeplink manager.
        // The manager is null-checked because it is only created in setupViewModels.
        if (deeplinkManager != null) {
            deeplinkManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The refund observers are removed explicitly and the manager is released; each step is
        // null-checked.
        if (loadingViewModel != null && loadingViewModel.getRefundViewModel() != null) {
            loadingViewModel.getRefundViewModel().getSuccessData().removeObserver(refundResponseObserver);
            loadingViewModel.getRefundViewModel().getErrorData().removeObserver(cardOperationObserver);
        }
        if (deeplinkManager != null) {
            deeplinkManager.release();
        }
    }
}
