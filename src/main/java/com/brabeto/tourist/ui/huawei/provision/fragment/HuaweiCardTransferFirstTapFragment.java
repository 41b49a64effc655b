/*
 * Drives the first card tap of a card transfer: it reads the card over NFC, loads terms data, then
 * either registers the SE id for a refund transfer or retries the crypto OTP call, and routes each
 * outcome to the next screen or a dialog. Tag and reader events go through the card-operation
 * helper and the transaction view model, and tap outcomes come back through the TapCardViewModel
 * callbacks this class implements. A successful tap stores the transaction on the transfer view
 * model, which is the state every later observer reads. Dialogs and child activities report back
 * by request code through onActivityResult, which re-enables card polling or moves the flow on.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import analytics.AnalyticsManager;

import app.balance.CurrencyInfo;
import app.mimero.MimeRoFramework;
import app.crypto.IssueSoResult;
import app.crypto.RefundTransfer;
import app.error.BaseError;
import app.error.OwletError;
import app.model2.Transaction;
import app.net.ReaderDevice;
import app.nfc.CardOperationHelper;
import app.nfc.TapCardViewModel;
import app.nfc.TapResultObserver;
import app.validation.AmountFormatter;
import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.pojo.RefundInfoImpl;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.activities.NfcActivity;
import com.brabeto.tourist.ui.general.activities.TapCardActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferInputInfoActivity;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionSuccessActivity;

import core.AppConfig;
import core2.AppState;
import core2.ErrorHandlingManager;
import core2.StringResourceHelper;

import huawei.nfc.HuaweiFragmentHelper;
import huawei.nfc.HuaweiUtils;

import java.math.BigDecimal;

import app.logging.Logger;

import observer.ErrorObserver;

import bundle.CardOperationBundles;

import provision.ProvisionTncViewModel;

import event.EventObserver;

import viewmodel.HuaweiCardTransferViewModel;
import provision.HuaweiProvisionViewModelBase;

import transaction.TransactionViewModel;

/**
 * Every observer and callback reads and writes the one transfer view model, so its transaction, SE
 * id and card number must be set before the set-SE-ID or crypto OTP retry request runs.
 */
public class HuaweiCardTransferFirstTapFragment
        extends GeneralFragment
        implements TapCardViewModel.TapCallback<Transaction>, TapCardViewModel.ValueCallback<Transaction> {
    /*--------------------------
     * Components
     *--------------------------*/
    private View rootView;

    /*--------------------------
     * Helpers
     *--------------------------*/
    private HuaweiFragmentHelper huaweiHelper;
    /**
     * Created in initTapCard, not setupViewModels, so code that runs before onPostCreate must not
     * use it; onDestroyView and onPause check it for null for this reason.
     */
    private CardOperationHelper cardOperationHelper;

    /*--------------------------
     * View Models
     *--------------------------*/
    private HuaweiCardTransferViewModel huaweiViewModel;

    /*--------------------------
     * Observers
     *--------------------------*/
    private TapResultObserver tapResultObserver;
    /**
     * Its load, started after each good tap, delivers its result to resultObserver.
     */
    private ProvisionTncViewModel tncViewModel;
    /**
     * Handles the terms-load result. Type 12 moves the flow on, and any other type is shown as an
     * error dialog.
     */
    private ErrorObserver<BaseViewModelResult> resultObserver = new ErrorObserver<BaseViewModelResult>(
            baseViewModelResult -> {
                dismissLoadingDialog();
                // For type 12 the SE id comes from AppConfig, not from the result. If it is empty
                // the flow stops with an error dialog, because both later requests need it.
                if (baseViewModelResult.getResultType() == 12) {
                    //get the seid from api and call crypto otp retry
                    if (!TextUtils.isEmpty(AppConfig.getInstance().getSeId())) {
                        Logger.debugPlain("redirect to first tap after get seid" + AppConfig.getInstance().getSeId());
                        huaweiViewModel.setSeId(AppConfig.getInstance().getSeId());
                        Logger.debugPlain("redirect to first tap after get seidv2" + huaweiViewModel.getSeId());
                        // A successful tap leads to the set-SE-ID request; any other result code
                        // goes to the crypto OTP retry with the stored transaction.
                        if (huaweiViewModel.getTransaction().getResult()
                                == Transaction.ResultCode.SUCCESS) {
                            // setSeId reads the card number back from the view model, so it must
                            // be stored here first.
                            huaweiViewModel.setCardNumber(huaweiViewModel.getTransaction().getCardNumber());
                            huaweiViewModel.setRemainingValue(huaweiViewModel.getTransaction().getBalance());
                            showLoadingDialog(false);
                            setSeId();
                        } else {
                            showLoadingDialog(false);
                            retryCryptoOtp(huaweiViewModel.getTransaction());
                        }
                    } else {
                        showErrorDialog("se id invalid");
                    }
                } else {
                    // The message is found by a key built from the error code, with the generic
                    // message as the default. For example, error code 5 gives the key
                    // "huawei_error_code_5", and the formatted result details are appended to the
                    // message.
                    StringResourceHelper stringResourceHelper = new StringResourceHelper(getContext(), "huawei_error_code_" + baseViewModelResult.getBaseResult().getErrorCode());
                    stringResourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                    String errorMsg = stringResourceHelper.getString();
                    showErrorDialog(errorMsg + HuaweiUtils.formatErrorMessage(baseViewModelResult));
                }
                // The observer's lambda must return a value, so it returns null.
                return null;
            });

    /**
     * Runs when the crypto OTP retry succeeds. It stores the result and shows the partial-success
     * dialog; request code 18 from that dialog later issues the card with this result's issuer id.
     */
    private Observer issueSoObserver = new EventObserver<IssueSoResult>(issueSoResult -> {
        Logger.debugPlain("huaweiIssueSOresult=" + issueSoResult.getIssuerId());
        // The transfer request id is copied in as the issue request id before the result is
        // stored, so the later issue call carries the transfer's id.
        issueSoResult.setIssueRequestId(issueSoResult.getTransferRequestId());
        huaweiViewModel.setIssueSoResult(issueSoResult);
        dismissLoadingDialog();
        showPartialSuccessDialog();
        return null;
    });
    /**
     * Handles crypto OTP retry errors. A pending-finalization error is retried on a timer, and any
     * other error becomes an alert whose retry button returns request code 330.
     */
    private Observer cryptoErrorObserver = new EventObserver<BaseError>(errorEvent -> {
        dismissLoadingDialog();
        // The anonymous manager sends both dialog kinds to the helper, and its isErrorHandled
        // override returns true for every error.
        ErrorHandlingManager manager = new ErrorHandlingManager() {
            private void retry() {
                retryCryptoOtp(huaweiViewModel.getTransaction());
            }

            @Override
            protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                // Example: the first pending error at t=1000 ms stores 1000 as the start time.
                // Retries then keep being scheduled until an error arrives at t>=11000 ms, which
                // shows the alert instead, so there are about twenty tries.
                if (owletError.getErrorCode() == OwletError.ErrorCode.OisCryptoFinalizationPendingException) {
                    if (huaweiViewModel.getRetryStartTime() == 0) {
                        huaweiViewModel.setRetryStartTime(System.currentTimeMillis());
                    }
                    if (System.currentTimeMillis() - huaweiViewModel.getRetryStartTime() < 10000) { // retry after 0.5s for 10 second
                        retryHandler.postDelayed(() -> retry(), 500);
                        return true;
                    } else { // show error dialog
                        dismissLoadingDialog();
                        huaweiHelper.showAlertDialog(this.buildErrorMessage(owletError, requireActivity()),
                                R.string.retry, 330);
                    }
                } else {
                    dismissLoadingDialog();
                    huaweiHelper.showAlertDialog(this.buildErrorMessage(owletError, requireActivity()),
                            R.string.retry, 330);
                }
                // Reached only when an alert is shown. Resetting the start time to 0 gives the
                // next retry, from the 330 dialog, a fresh ten-second window; scheduled retries
                // return before this point and keep the window.
                huaweiViewModel.setRetryStartTime(0);
                return true;
            }

            @Override
            protected void showErrorDialogResource(GeneralActivity activity, int messageId, boolean finish) {
                huaweiHelper.showErrorMessage(messageId, 0);
            }

            @Override
            protected void showErrorDialog(GeneralActivity activity, String message, boolean finish) {
                huaweiHelper.showAlertMessage(message, 0);
            }
        };
        // Passing true and this fragment hands the event to the manager's own flow, which checks
        // isErrorHandled above.
        manager.handleErrorFromFragment(errorEvent, this, true);
        return null;
    });

    /**
     * Needs the SE id already on the view model. It sends the transaction's card id as the account
     * id and the SE id as the record id, and the result reaches issueSoObserver or
     * cryptoErrorObserver.
     */
    private void retryCryptoOtp(Transaction transaction) {
        Logger.debugPlain("callCryptoOTPRetry seid=" + AppConfig.getInstance().getSeId());
        Logger.debugPlain("callCryptoOTPRetry seidV2=" + huaweiViewModel.getSeId());
        Logger.debugPlain("callCryptoOTPRetry cardid=" + transaction.getCardId());

        huaweiViewModel.getCryptoOtpRetryViewModel().setAccountId(transaction.getCardId());
        huaweiViewModel.getCryptoOtpRetryViewModel().setRecordId(huaweiViewModel.getSeId());
        Logger.debugPlain("huaweiCryptoOTPRetryAPIViewModel getSeId=" + huaweiViewModel.getCryptoOtpRetryViewModel().getRecordId());
        huaweiViewModel.getCryptoOtpRetryViewModel().execute();
    }

    /**
     * Registered on the host activity in initTapCard and cleared in onDestroy, so discovered tags
     * go to the card-operation helper only while this fragment exists.
     */
    protected TapCardActivity.TagCallback tagCallback = new TapCardActivity.TagCallback() {
        @Override
        public void onTagDiscovered(Tag tag) {
            Logger.debug("enquiry onNewIntent");
            cardOperationHelper.onNewIntent(tag);
        }

    };

    /**
     * The order id is the SE id and the receipt id is the card number, both set by resultObserver.
     * The result reaches refundTransferObserver or genericErrorObserver.
     */
    private void setSeId() {
        huaweiViewModel.getSetSeIdViewModel().setOrderId(huaweiViewModel.getSeId());
        Logger.debug("setSeId=" + huaweiViewModel.getSetSeIdViewModel().getOrderId());
        huaweiViewModel.getSetSeIdViewModel().setReceiptId(huaweiViewModel.getCardNumber());
        huaweiViewModel.getSetSeIdViewModel().execute();
    }

    /**
     * Only the NON_AAVS transfer type can go on to the input screen; the AAVS, P_CARD and
     * NOT_ALLOWED types get the not-allowed dialog.
     */
    private Observer refundTransferObserver = new EventObserver<RefundTransfer>(refundTransfer -> {
        dismissLoadingDialog();
        switch (refundTransfer.getTransferType()) {
            case NON_AAVS:
                startInputInfo(refundTransfer, huaweiViewModel.getRefundAmount());
                break;
            case AAVS:
            case P_CARD:
            case NOT_ALLOWED:
                showNotAllowedDialog();
                break;
        }
        return null;
    });

    /**
     * Uses request code 401; on dismissal onActivityResult re-enables polling so the user can tap
     * another card.
     */
    private void showNotAllowedDialog() {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 401, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setMessageResId(R.string.card_info_transfer_card_not_allow_to_transfer);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    /**
     * The bundle carries the refund info, the order id (the SE id sent by setSeId) and the
     * transfer's product id. The activity is started with request code 210.
     */
    private void startInputInfo(RefundTransfer refundTransfer, BigDecimal refundAmount) {
        Intent intent = new Intent(requireActivity(), HuaweiCardTransferInputInfoActivity.class);
        Bundle bundle = CardOperationBundles.createRefundInfoBundle(
                new RefundInfoImpl(refundTransfer.getTransferRequestId(), huaweiViewModel.getCardNumber(),
                        refundTransfer, refundAmount, refundTransfer.getOisToken()),
                huaweiViewModel.getSetSeIdViewModel().getOrderId(),
                refundTransfer.getHwProductId()
        );
        intent.putExtras(bundle);
        startActivityForResult(intent, 210);
    }

    /**
     * Handles set-SE-ID errors. Both dialog kinds end in this fragment's own error dialog, whose
     * request code 400 re-enables polling.
     */
    private Observer genericErrorObserver = new EventObserver<BaseError>(errorEvent -> {
        dismissLoadingDialog();
        new ErrorHandlingManager() {
            @Override
            protected void showErrorDialogResource(GeneralActivity activity, int messageId, boolean finish) {
                HuaweiCardTransferFirstTapFragment.this.showErrorDialog(getString(messageId));
            }

            @Override
            protected void showErrorDialog(GeneralActivity activity, String message, boolean finish) {
                HuaweiCardTransferFirstTapFragment.this.showErrorDialog(message);
            }
        }.handleErrorFromFragment(errorEvent, this, true);
        return null;
    });

    /*--------------------------
     * State Observers
     *--------------------------*/
    private Observer<ReaderDevice> readerDeviceObserver = new Observer<ReaderDevice>() {
        // A new reader device shows a loading dialog and connects the reader through the
        // transaction view model.
        @Override
        public void onChanged(@Nullable ReaderDevice readerDevice) {
            onReaderDeviceChanged(readerDevice);
        }
    };
    /**
     * Reader transactions go back to the card-operation helper, which turns them into the tap
     * results seen by tapResultObserver.
     */
    private Observer transactionObserver = new Observer<Transaction>() {
        @Override
        public void onChanged(@Nullable Transaction transaction) {
            cardOperationHelper.onCardOperationResponse(transaction);
        }
    };
    /**
     * Network failures from the transaction view model are also handed to the helper to classify.
     */
    private Observer throwableObserver = new Observer<Throwable>() {
        @Override
        public void onChanged(@Nullable Throwable throwable) {
            cardOperationHelper.handleNetworkException(throwable);
        }
    };
    private Observer nfcStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            // A null state counts as disconnected.
            if (aBoolean != null && aBoolean) {
                onNfcConnected();
            } else {
                onNfcDisconnected();
            }
        }
    };

    /*--------------------------
     * View Models
     *--------------------------*/
    private TransactionViewModel transactionViewModel;

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_card_transfer_first_tap_actionbar_title;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_transfer_tapcard", AnalyticsManager.EventType.VIEW);
    }

    /**
     * initTapCard needs the view models from setupViewModels, so it runs here, after creation.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initTapCard();
    }

    /**
     * Every LiveData here is observed with the fragment as owner, and onDestroyView also removes
     * each observer by hand.
     */
    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        //initial view model here
        huaweiViewModel = ViewModelProviders.of(this).get(HuaweiCardTransferViewModel.class);
        transactionViewModel = ViewModelProviders.of(this).get(TransactionViewModel.class);
        transactionViewModel.getTransactionLiveData().observe(this, transactionObserver);
        transactionViewModel.getErrorLiveData().observe(this, throwableObserver);
        transactionViewModel.getNfcStateLiveData().observe(this, nfcStateObserver);
        tncViewModel = ViewModelProviders.of(this).get(ProvisionTncViewModel.class);
        tncViewModel.getResultLiveData().observe(this, resultObserver);

        // The helper gets this fragment and the transfer view model as its state. On success it
        // opens the success screen in reader mode with request code 200.
        huaweiHelper = new HuaweiFragmentHelper() {
            @Override
            protected GeneralFragment getFragment() {
                return HuaweiCardTransferFirstTapFragment.this;
            }

            @Override
            protected HuaweiProvisionViewModelBase getState() {
                return huaweiViewModel;
            }

            @Override
            protected void onSuccess() {
                dismissLoadingDialog();
                Intent intent = new Intent(requireActivity(), HuaweiProvisionSuccessActivity.class);
                Bundle bb = CardOperationBundles.createCardSourceBundle(CardSource.READER_MODE);
                intent.putExtras(bb);
                startActivityForResult(intent, 200);
            }

            // Left empty, so the helper has no pending state to clear on this page.
            @Override
            public void clearPendingState() {

            }
        };
        // Started before the child view-model observers are added, so the helper's own observers
        // are registered first.
        huaweiHelper.startObserving();
        huaweiViewModel.getCryptoOtpRetryViewModel().getSuccessLiveData().observe(this, issueSoObserver);
        huaweiViewModel.getCryptoOtpRetryViewModel().getErrorLiveData().observe(this, cryptoErrorObserver);
        huaweiViewModel.getSetSeIdViewModel().getSuccessLiveData().observe(this, refundTransferObserver);
        huaweiViewModel.getSetSeIdViewModel().getErrorLiveData().observe(this, genericErrorObserver);
    }

    /**
     * This callback, onGenericError and onWriteCardError all show the same exception dialog.
     * Request code 402 re-enables polling when it is dismissed.
     */
    @Override
    public void onBadTap(boolean fatal, String dateTime, String merchantNumber) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_exception_title, AmountFormatter.format(dateTime, merchantNumber), R.string.retry, 402);
    }


    @Override
    public void onGenericError(String dateTime, String merchantNumber) {

        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_exception_title, AmountFormatter.format(dateTime, merchantNumber), R.string.retry, 402);
    }


    /**
     * onSuccessResult and onValue take the same path: store the transaction and load terms data,
     * whose result reaches resultObserver.
     */
    @Override
    public void onSuccessResult(Transaction transaction) {
        huaweiViewModel.setTransaction(transaction);
        showLoadingDialog(false);
        Logger.debugPlain("tap card success queryCplc");
        tncViewModel.load();
    }

    @Override
    public void onValue(Transaction value) {
        huaweiViewModel.setTransaction(value);
        showLoadingDialog(false);
        Logger.debugPlain("provision tnc start without product data");
        tncViewModel.load();

    }

    /**
     * Request codes 400, 401 and 402 come from this page's error dialogs, and all of them turn
     * card polling back on. Every code, including those with no branch here, is then passed on to
     * the helper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 402) {
            cardOperationHelper.getPollingController().setEnabled(true);
        } else if (requestCode == 401) {
            cardOperationHelper.getPollingController().setEnabled(true);
        } else if (requestCode == 400) {
            cardOperationHelper.getPollingController().setEnabled(true);
        } else if (requestCode == 18) {
            showLoadingDialogWithMessage(false, getString(R.string.please_wait));
            huaweiHelper.issueCard(huaweiViewModel.getIssueSoResult().getIssuerId(), CardSource.READER_MODE);
        } else if (requestCode == 330) {
            // Code 330 comes from the crypto error alert. OK retries the OTP call; any other
            // result posts a REFRESH_HUAWEI kill result to the app settings.
            if (resultCode == Activity.RESULT_OK) {
                showLoadingDialog(false);
                retryCryptoOtp(huaweiViewModel.getTransaction());
            } else {
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
            }
        }
        if (huaweiHelper != null)
            huaweiHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Request code 18 ties this dialog to the card-issue step in onActivityResult.
     */
    public void showPartialSuccessDialog() {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 18, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setTitleResId(R.string.huawei_card_transfer_partial_success_dialog_title);
        builder.setMessageResId(R.string.huawei_card_transfer_partial_success_dialog_desc);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debugPlain("first tap page start");
        rootView = inflater.inflate(R.layout.huawei_card_transfer_first_tap_layout, container, false);
        return rootView;
    }

    /**
     * Clears the activity's tag callback so new tags no longer reach this fragment's helper after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        ((TapCardActivity) getActivity()).setTagCallback(null);
    }

    /**
     * Each removal is guarded by a null check, because setup may not have run when the view is
     * torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (cardOperationHelper != null) {
            cardOperationHelper.getResultLiveData().removeObserver(tapResultObserver);
            cardOperationHelper.getCardResultData().removeObserver(readerDeviceObserver);
        }
        if (transactionViewModel != null) {
            transactionViewModel.getTransactionLiveData().removeObserver(transactionObserver);
            transactionViewModel.getErrorLiveData().removeObserver(throwableObserver);
            transactionViewModel.getNfcStateLiveData().removeObserver(nfcStateObserver);
        }
        if (huaweiViewModel != null) {
            if (huaweiViewModel.getSetSeIdViewModel() != null) {
                huaweiViewModel.getSetSeIdViewModel().getSuccessLiveData().removeObserver(refundTransferObserver);
                huaweiViewModel.getSetSeIdViewModel().getErrorLiveData().removeObserver(genericErrorObserver);
            }
            if (huaweiViewModel.getCryptoOtpRetryViewModel() != null) {
                huaweiViewModel.getCryptoOtpRetryViewModel().getSuccessLiveData().removeObserver(issueSoObserver);
                huaweiViewModel.getCryptoOtpRetryViewModel().getErrorLiveData().removeObserver(cryptoErrorObserver);
            }
        }
    }

    /**
     * Up navigation closes the whole host activity, and the item still goes on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                requireActivity().finish();
            }
            break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The helper's media player is released on each pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cardOperationHelper != null) {
            cardOperationHelper.releaseMediaPlayer();
        }
    }

    /**
     * A loading dialog stays up until a tap callback or observer dismisses it.
     */
    public void onReaderDeviceChanged(ReaderDevice readerDevice) {
        showLoadingDialog(false);
        transactionViewModel.connectReader(AndroidApplication.instance, readerDevice);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Request code 400 makes dismissal re-enable polling, so the user can tap again after any
     * error routed here.
     */
    private void showErrorDialog(String errorMessage) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 400, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessage(errorMessage);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * The positive button uses the label resource passed as retryOnly, and the request code
     * decides what onActivityResult does when the dialog closes.
     */
    private void showAlertDialog(int titleId, String errorMessage, int retryOnly, int requestCode) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, requestCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setTitleResId(titleId);
        builder.setMessage(errorMessage);
        builder.setPositiveLabelResId(retryOnly);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * The error messages are stored on the view model before startOperation, which reads them back
     * as the default and other-error messages for codes with the r_huawei_first_tap_code_ prefix.
     */
    private void initTapCard() {
        huaweiViewModel.setErrorMessage(getString(R.string.r_huawei_first_tap_code_1));
        huaweiViewModel.setOtherErrorMessageRes(R.string.r_huawei_first_tap_code_other);
        // Taken from ViewModelProviders, so the helper is scoped to this fragment.
        cardOperationHelper = ViewModelProviders.of(this).get(CardOperationHelper.class);
        cardOperationHelper.startOperation(MimeRoFramework.MimeRoMode.TYPE_0, "", "r_huawei_first_tap_code_", huaweiViewModel.getErrorMessage(), huaweiViewModel.getOtherErrorMessageRes(), true);
        cardOperationHelper.setPageType(CardOperationHelper.PageType.ENQUIRY_CARD_INFO);
        ((TapCardActivity) getActivity()).setTagCallback(tagCallback);
        // This fragment is both callback arguments, so tap outcomes come back to the
        // TapCardViewModel methods it implements.
        tapResultObserver = new TapResultObserver(this, this);
        cardOperationHelper.getResultLiveData().observe(this, tapResultObserver);
        cardOperationHelper.getCardResultData().observe(this, readerDeviceObserver);
        // The activity's NFC controller has to be set as the polling controller before enable,
        // since later dialogs reach it through getPollingController.
        cardOperationHelper.setPollingController(((NfcActivity) requireActivity()).getNfcController());
        cardOperationHelper.getPollingController().enable();
    }

    /*--------------------------
     * CardOperationCallback
     *--------------------------*/
    @Override
    public void onSocketTimeout(boolean fatal) {
        // Socket timeouts, card-operation exceptions and I/O errors all show the stored error
        // message under the card-cannot-be-read title, with request code 402.
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, huaweiViewModel.getErrorMessage(), R.string.retry, 402);
    }

    @Override
    public void onInputIncorrect(String disPlyId, String flag) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_exception_title, AmountFormatter.format(disPlyId, flag), R.string.retry, 402);
    }

    @Override
    public void onUpdateRequired(String displayId, String flag) {
        dismissLoadingDialog();
        // Uses the update label and request code 403. Code 403 has no branch of its own in
        // onActivityResult, so only the helper's onActivityResult handles it.
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(displayId, flag), R.string.update, 403);
    }

    @Override
    public void onNotRegistered(Transaction transaction, String dateTime, String merchantNumber) {

        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(dateTime, merchantNumber), R.string.retry, 402);

    }

    @Override
    public void onCardOperationException(boolean fatal) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, huaweiViewModel.getErrorMessage(), R.string.retry, 402);

    }

    /**
     * Shows the proxy error with an OK button; request code 402 still re-enables polling
     * afterwards.
     */
    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showAlertDialog(R.string.proxy_error_title, getString(R.string.proxy_error_message), R.string.generic_ok, 402);
    }

    @Override
    public void onIoError(boolean fatal) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, huaweiViewModel.getErrorMessage(), R.string.retry, 402);
    }


    /**
     * The dateTime string is shown directly as the message, not formatted.
     */
    @Override
    public void onCountDownTimeout(boolean fatal, String dateTime) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_octopus_card_cannot_be_read, dateTime, R.string.retry, 402);
    }

    @Override
    public void onWriteCardError(String dateTime, String merchantNumber) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_first_tap_result_exception_title, AmountFormatter.format(dateTime, merchantNumber), R.string.retry, 402);
    }
}
