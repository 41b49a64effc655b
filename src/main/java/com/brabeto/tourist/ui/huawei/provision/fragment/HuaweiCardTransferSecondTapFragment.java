/*
 * Runs the second card tap of a card transfer into a Huawei wallet, then issues the card through a
 * crypto OTP. A tag from the host TapCardActivity goes to CardOperationHelper. When the helper
 * reports a reader device, TransactionViewModel starts the transfer, and its transaction or error
 * goes back into the helper. The outcome reaches this fragment through TapResultObserver as a
 * TapCallback method. A good tap shows a dialog whose dismissal requests the crypto OTP, and the
 * OTP result makes HuaweiFragmentHelper issue the card and open the success screen. Dialog request
 * codes 410, 411, 18 and 330 send each follow-up step through onActivityResult.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.app.Activity;
import android.content.Intent;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.logging.Logger;

import analytics.AnalyticsManager;

import core.AppConfig;

import core2.AppState;
import core2.ErrorHandlingManager;

import app.crypto.IssueSoResult;

import kotlin.Unit;

import app.error.BaseError;

import app.model2.Transaction;

import app.nfc.CardOperationHelper;
import app.nfc.TapCardViewModel;
import app.nfc.TapResultObserver;

import app.mimero.MimeRoFramework;

import app.net.ReaderDevice;

import app.util.AppHelper;

import app.validation.AmountFormatter;

import app.wallet.CardSource;

import huawei.nfc.HuaweiFragmentHelper;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.IncompleteInfo;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.pojo.RefundInfoImpl;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.activities.NfcActivity;
import com.brabeto.tourist.ui.general.activities.TapCardActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionSuccessActivity;

import java.util.Date;

import bundle.CardOperationBundles;

import event.EventObserver;

import provision.HuaweiProvisionViewModelBase;
import provision.SecondTapViewModel;

import transaction.TransactionViewModel;

import function.Callback;

/**
 * Implements both tap callbacks so the TapResultObserver built in setupViewModels can report card
 * results and registration states straight into the dialog methods below. The observer fields are
 * created with the fragment but attached only in setupViewModels, and onDestroyView detaches those
 * registered on the helper and the transfer view model.
 */
public class HuaweiCardTransferSecondTapFragment extends GeneralFragment implements TapCardViewModel.TapCallback<Transaction>, TapCardViewModel.RegistrationCallback<Transaction> {
    private View view;

    private CardOperationHelper cardOperationHelper;

    private HuaweiFragmentHelper huaweiFragmentHelper;

    private TapResultObserver tapResultObserver;

    private SecondTapViewModel secondTapViewModel;

    private TransactionViewModel transferViewModel;

    /**
     * The issue request id is overwritten with the transfer request id before the result is
     * stored. Later reads of getIssueRequestId, such as in saveIncompleteInfo, therefore get the
     * transfer's id. The card is then issued in reader mode through huaweiFragmentHelper, whose
     * onSuccess ends the flow.
     */
    private Observer cryptoOtpObserver = new EventObserver<>(new Callback<IssueSoResult, Unit>() {
        @Override
        public Unit invoke(IssueSoResult issueSoResult) {
            Logger.debugPlain("second tap call crypto otp success");
            dismissLoadingDialog();
            // Replaces the plain loading dialog with one showing a please-wait message while the
            // card is issued.
            showLoadingDialogWithMessage(false, getString(R.string.please_wait));
            issueSoResult.setIssueRequestId(issueSoResult.getTransferRequestId());
            secondTapViewModel.setIssueSoResult(issueSoResult);
            huaweiFragmentHelper.issueCard(secondTapViewModel.getCardId(), CardSource.READER_MODE);
            return null;
        }
    });

    /**
     * Handles crypto OTP failures. The anonymous ErrorHandlingManager sends both its resource-id
     * path and its text path to a warning dialog with request code 330. From that dialog,
     * onActivityResult retries the OTP on OK, and on any other result it posts a REFRESH_HUAWEI
     * kill result.
     */
    private Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();
            new ErrorHandlingManager() {

                @Override
                protected void showErrorDialogResource(GeneralActivity activity, int resId, boolean dismiss) {
                    showWarningDialog(getString(resId), 330);
                }

                @Override
                protected void showErrorDialog(GeneralActivity activity, String message, boolean dismiss) {
                    showWarningDialog(message, 330);
                }
            }.handleErrorFromFragment(baseError, HuaweiCardTransferSecondTapFragment.this, false);
            return null;
        }
    });

    /**
     * Registered with the host activity in setupViewModels and cleared in onDestroy. Each
     * discovered tag is handed to cardOperationHelper as a new NFC intent.
     */
    TapCardActivity.TagCallback tagCallback = new TapCardActivity.TagCallback() {
        @Override
        public void onTagDiscovered(Tag tag) {
            cardOperationHelper.onNewIntent(tag);
        }
    };

    /**
     * Fires when cardOperationHelper publishes a reader device from a tapped card, and starts the
     * transfer with it.
     */
    private Observer<ReaderDevice> readerDeviceObserver = new Observer<ReaderDevice>() {
        @Override
        public void onChanged(@Nullable ReaderDevice readerDevice) {
            onReaderDeviceChanged(readerDevice);
        }
    };

    /**
     * Receives transactions from the helper's incomplete data and records each as IncompleteInfo,
     * which the incomplete-case error dialogs later read for the card number.
     */
    private Observer<Transaction> transactionObserver = new Observer<Transaction>() {
        @Override
        public void onChanged(@Nullable Transaction transaction) {
            saveIncompleteInfo(transaction);
        }
    };

    /**
     * Hands the transfer view model's transaction back to cardOperationHelper, closing the loop
     * begun in onReaderDeviceChanged.
     */
    private Observer cardResultObserver = new Observer<Transaction>() {
        @Override
        public void onChanged(@Nullable Transaction transaction) {
            cardOperationHelper.onCardOperationResponse(transaction);

        }
    };

    /**
     * Network failures raised by the transfer are passed to cardOperationHelper to handle.
     */
    private Observer throwableObserver = new Observer<Throwable>() {
        @Override
        public void onChanged(@Nullable Throwable throwable) {
            cardOperationHelper.handleNetworkException(throwable);
        }
    };

    /**
     * A null state counts as closed, so only an explicit true calls onNfcConnected.
     */
    private Observer nfcStateObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean isOpen) {
            if (isOpen != null && isOpen) {
                onNfcConnected();
            } else {
                onNfcDisconnected();
            }
        }
    };

    @Override
    public void onSuccess(Transaction result) {
        // ignore
    }

    /**
     * Like most failures below, this closes the loading dialog and shows a dialog with request
     * code 410. When that dialog is dismissed, onActivityResult re-enables NFC polling so the user
     * can tap again.
     */
    @Override
    public void onRegistrationInProgress(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    @Override
    public void onRegistrationRemoved(String code, String message) {
        // ignore
    }

    /**
     * In the incomplete case, the %1$s placeholder in the card-number message is replaced by the
     * saved octopus number, and the result is formatted with code R47. For example, a message
     * "Card %1$s not read" with number 12345678 becomes "Card 12345678 not read". This needs
     * getIncompleteInfo to be non-null. Otherwise the view model's fallback message is shown.
     * onIoError and onSocketTimeout follow the same rule.
     */
    @Override
    public void onCardOperationException(boolean isIncomplete) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(secondTapViewModel.getOctopusNoMessage().replace("%1$s", secondTapViewModel.getIncompleteInfo().getOctopusNo()), "R47"), R.string.generic_ok, 410, true);
        } else {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, secondTapViewModel.getFallbackMessage(), R.string.generic_ok, 410, true);
        }
    }

    @Override
    public void onInputIncorrect(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    @Override
    public void onIoError(boolean isIncomplete) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(secondTapViewModel.getOctopusNoMessage().replace("%1$s", secondTapViewModel.getIncompleteInfo().getOctopusNo()), "R47"), R.string.generic_ok, 410, true);
        } else {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, secondTapViewModel.getFallbackMessage(), R.string.generic_ok, 410, true);
        }
    }

    @Override
    public void onSocketTimeout(boolean isIncomplete) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(secondTapViewModel.getOctopusNoMessage().replace("%1$s", secondTapViewModel.getIncompleteInfo().getOctopusNo()), "R47"), R.string.generic_ok, 410, true);
        } else {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, secondTapViewModel.getFallbackMessage(), R.string.generic_ok, 410, true);
        }
    }

    @Override
    public void onWriteCardError(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    /**
     * Same rule as onCardOperationException, except that the complete case shows the message
     * passed in rather than the fallback.
     */
    @Override
    public void onCountDownTimeout(boolean isIncomplete, String message) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(secondTapViewModel.getOctopusNoMessage().replace("%1$s", secondTapViewModel.getIncompleteInfo().getOctopusNo()), "R47"), R.string.generic_ok, 410, true);
        } else {
            showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, message, R.string.generic_ok, 410, true);
        }
    }

    @Override
    public void onGenericError(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    /**
     * Treated exactly as a generic error, with a retry button and request code 410.
     */
    @Override
    public void onMonthlyLimitExceeded(String code, String message) {
        onGenericError(code, message);
    }

    /**
     * Unlike the other formatter calls here, message and detail are joined as the first argument
     * and code goes second. For example, message "Failed. " and detail "Try later" become "Failed.
     * Try later".
     */
    @Override
    public void onIncompleteWithInfo(String message, String code, String detail) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(message + detail, code), R.string.retry, 410, true);
    }

    /**
     * Uses request code 411 and an update button, so onActivityResult opens a web page when the
     * user accepts.
     */
    @Override
    public void onUpdateRequired(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_octopus_card_cannot_be_read, AmountFormatter.format(code, message), R.string.update, 411, true);
    }

    @Override
    public void onBadTap(boolean isReadError, String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    @Override
    public void onTimeoutOrUnconfirmable(String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    @Override
    public void onNotRegistered(Transaction transaction, String code, String message) {
        dismissLoadingDialog();
        showAlertDialog(R.string.huawei_second_tap_result_exception_title, AmountFormatter.format(code, message), R.string.retry, 410, true);
    }

    /**
     * Treated exactly as a generic error.
     */
    @Override
    public void onCardIdMismatch(String code, String message) {
        onGenericError(code, message);
    }

    /**
     * A good tap does not end the flow. The partial-success dialog uses request code 18, and its
     * dismissal requests the crypto OTP.
     */
    @Override
    public void onSuccessResult(Transaction result) {
        dismissLoadingDialog();
        Logger.debugPlain("second tap tap card success");
        showPartialSuccessDialog();
    }

    /**
     * Shows the proxy error text. Dismissing it (code 410) re-enables polling, as with other
     * failures.
     */
    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showAlertDialog(R.string.proxy_error_title, getString(R.string.proxy_error_message), R.string.generic_ok, 410, true);
    }

    private void onSecondTapNoop() {

    }

    /**
     * Builds the record used by incomplete-transfer messages, so secondTapViewModel must hold an
     * IssueSoResult and the transaction must be non-null. Expiry treats getTimestamp as seconds: a
     * value of 300 puts expiry 300,000 ms after now. Creation and expiry each call new Date, so
     * the two can differ by a few milliseconds.
     */
    public void saveIncompleteInfo(Transaction transaction) {
        IncompleteInfo incompleteInfo = new IncompleteInfo();
        incompleteInfo.setToken(secondTapViewModel.getIssueSoResult().getIssueRequestId());
        incompleteInfo.setOctopusNo(transaction.getTerminalId());
        incompleteInfo.setAmount(transaction.getNetAmount());
        incompleteInfo.setExpiryTime(new Date().getTime() + transaction.getTimestamp() * 1000L);
        incompleteInfo.setCreateTime(new Date().getTime());
        secondTapViewModel.setIncompleteInfo(incompleteInfo);
    }

    /**
     * Shows a loading dialog, which the later tap callback dismisses. It then starts the transfer
     * on the application context with the tapped reader device and the stored IssueSoResult. The
     * result returns through cardResultObserver or throwableObserver.
     */
    public void onReaderDeviceChanged(ReaderDevice readerDevice) {
        showLoadingDialog(false);
        transferViewModel.startTransfer(AndroidApplication.instance, readerDevice, secondTapViewModel.getIssueSoResult());
    }

    /**
     * Clears the activity's tag callback so tags found after destruction no longer reach this
     * fragment's helper. The cast assumes the host is a TapCardActivity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((TapCardActivity) getActivity()).setTagCallback(null);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.card_info_enquiry_title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debugPlain("second tap start");
        view = inflater.inflate(R.layout.huawei_card_transfer_second_tap_layout, container, false);
        return view;
    }

    /**
     * Copies the refund info, MID, ISSUER_ID and SE_ID arguments into secondTapViewModel. This
     * requires that field to be assigned already and getArguments to be non-null.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        secondTapViewModel.setRefundInfo((RefundInfoImpl) getArguments().getParcelable("REFUND_INFO"));
        secondTapViewModel.setMid(getArguments().getString("MID"));
        secondTapViewModel.setIssuerId(getArguments().getString("ISSUER_ID"));
        secondTapViewModel.setSeId(getArguments().getString("SE_ID"));
    }


    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        // Logs a view event for this screen under the reconfirm event name.
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_transfer_cardreconfirm", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onSecondTapNoop();
    }

    /**
     * Order matters here. secondTapViewModel receives its code messages before
     * startIncompletePayment is given its incomplete info, fallback message, card-number message
     * and default error code. The polling controller is also set before enable is called on it.
     */
    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        transferViewModel = ViewModelProviders.of(this).get(TransactionViewModel.class);
        transferViewModel.getTransactionLiveData().observe(this, cardResultObserver);
        transferViewModel.getErrorLiveData().observe(this, throwableObserver);
        transferViewModel.getNfcStateLiveData().observe(this, nfcStateObserver);

        // ViewModelProviders scoped to this fragment returns the same instance for each get. The
        // later fetch and HuaweiFragmentHelper.getState therefore share this state.
        secondTapViewModel = ViewModelProviders.of(this).get(SecondTapViewModel.class);
        secondTapViewModel.setCode1Message(getString(R.string.r_huawei_second_tap_code_1));
        secondTapViewModel.setCode47Message(getString(R.string.r_huawei_second_tap_code_47));
        secondTapViewModel.setCodeOtherMessageRes(R.string.r_huawei_second_tap_code_other);

        cardOperationHelper = ViewModelProviders.of(this).get(CardOperationHelper.class);
        cardOperationHelper.startIncompletePayment(MimeRoFramework.MimeRoMode.TYPE_0, null, secondTapViewModel.getIncompleteInfo(), "r_huawei_second_tap_code_", secondTapViewModel.getFallbackMessage(), secondTapViewModel.getOctopusNoMessage(), secondTapViewModel.getDefaultErrorCode(), true);
        cardOperationHelper.setPageType(CardOperationHelper.PageType.CARD_TRANSFER);
        ((TapCardActivity) getActivity()).setTagCallback(tagCallback);

        tapResultObserver = new TapResultObserver(this, this);
        cardOperationHelper.getResultLiveData().observe(this, tapResultObserver);
        cardOperationHelper.getIncompleteLiveData().observe(this, transactionObserver);
        cardOperationHelper.getCardResultData().observe(this, readerDeviceObserver);
        cardOperationHelper.setPollingController(((NfcActivity) requireActivity()).getNfcController());
        cardOperationHelper.getPollingController().enable();

        //For Second Tap
        secondTapViewModel = ViewModelProviders.of(this).get(SecondTapViewModel.class);
        // Adapts the shared helper to this screen. It works on this fragment and the second-tap
        // view model, and after issuing it launches the success screen with request code 200. It
        // has no pending state to clear.
        huaweiFragmentHelper = new HuaweiFragmentHelper() {
            @Override
            protected GeneralFragment getFragment() {
                return HuaweiCardTransferSecondTapFragment.this;
            }

            @Override
            protected HuaweiProvisionViewModelBase getState() {
                return secondTapViewModel;
            }

            @Override
            protected void onSuccess() {
                dismissLoadingDialog();
                Intent intent = new Intent(requireActivity(), HuaweiProvisionSuccessActivity.class);
                intent.putExtras(CardOperationBundles.buildArguments(CardSource.READER_MODE));
                startActivityForResult(intent, 200);
            }

            @Override
            public void clearPendingState() {

            }
        };

        // The helper's observation starts here and stops in onDestroyView. The crypto observers
        // are bound to this fragment's lifecycle, which removes them when the fragment is
        // destroyed.
        huaweiFragmentHelper.startObserving();
        secondTapViewModel.getCryptoViewModel().getCryptoOtpLiveData().observe(this, cryptoOtpObserver);
        secondTapViewModel.getCryptoViewModel().getErrorLiveData().observe(this, errorObserver);
    }


    /**
     * The request code and isUpdate flag go to a dialog that targets this fragment, so its button
     * result comes back to onActivityResult under that code. The builder only configures the
     * dialog instance it wraps.
     */
    private void showAlertDialog(int titleRes, CharSequence msg, int labelRes, int requestCode, boolean isUpdate) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, requestCode, isUpdate);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setTitleResId(titleRes);
        builder.setMessage(msg);
        builder.setPositiveLabelResId(labelRes);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Used only for crypto OTP errors, always with a warning icon and an OK button, and with
     * request code 330 in every current call.
     */
    private void showWarningDialog(String message, int requestCode) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, requestCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Each request code maps to one follow-up. 411 handles the update prompt, and 410 re-enables
     * polling for another tap. 18 requests the crypto OTP after the partial-success dialog,
     * whatever the result. 330 retries the OTP on OK or otherwise posts REFRESH_HUAWEI. Every
     * result, including 200 from the success screen, is then passed to huaweiFragmentHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 411) {
            // No screen sets this fragment a target; when one does, it is told.
            if (getTargetFragment() != null) {
                getTargetFragment().onActivityResult(getTargetRequestCode(), 411, null);
            }
            if (resultCode == Activity.RESULT_OK) {
                AppHelper.openWebPage(getActivity());
            }
        } else if (requestCode == 410) {
            cardOperationHelper.getPollingController().setEnabled(true);
        } else if (requestCode == 18) {
            callCryptoOtp();
        } else if (requestCode == 330) {
            if (resultCode == Activity.RESULT_OK) {
                callCryptoOtp();
            } else {
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
            }
        }
        if (huaweiFragmentHelper != null) {
            huaweiFragmentHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies the card account id, card source and transfer request id into the crypto view model
     * before the request, so it carries this transfer's values. The reply arrives through
     * cryptoOtpObserver or errorObserver, and both dismiss the loading dialog shown here.
     */
    private void callCryptoOtp() {
        Logger.debugPlain("HuaweiProvisionHelper callCryptoOTP" + AppConfig.getConfig().getName());
        showLoadingDialog(false);
        secondTapViewModel.getCryptoViewModel().setCardAccountId(secondTapViewModel.getCardAccountId());
        secondTapViewModel.getCryptoViewModel().setCardSource(secondTapViewModel.getCardSource());
        secondTapViewModel.getCryptoViewModel().setTransferRequestId(secondTapViewModel.getIssueSoResult().getTransferRequestId());
        secondTapViewModel.getCryptoViewModel().requestCryptoOtp();
    }

    /**
     * Releases the helper's media player on every pause. The null check covers a pause before
     * setupViewModels has run.
     */
    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("nfc trigger onPause");
        if (cardOperationHelper != null) {
            cardOperationHelper.releaseMediaPlayer();
        }
    }

    /**
     * Detaches the helper and transfer observers added in setupViewModels and stops the issuing
     * helper. The null checks cover a view torn down before those objects were created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug("nfc trigger onDestroyView");
        if (cardOperationHelper != null) {
            cardOperationHelper.getResultLiveData().removeObserver(tapResultObserver);
            cardOperationHelper.getIncompleteLiveData().removeObserver(transactionObserver);
            cardOperationHelper.getCardResultData().removeObserver(readerDeviceObserver);
        }
        if (transferViewModel != null) {
            transferViewModel.getTransactionLiveData().removeObserver(cardResultObserver);
            transferViewModel.getErrorLiveData().removeObserver(throwableObserver);
            transferViewModel.getNfcStateLiveData().removeObserver(nfcStateObserver);
        }
        if (huaweiFragmentHelper != null) {
            huaweiFragmentHelper.stopObserving();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button finishes the whole host activity, yet the item is still passed to the
        // superclass afterwards.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean shouldHaveOptionsMenu() {
        return false;
    }

    /**
     * Request code 18 makes any dismissal of this dialog call callCryptoOtp in onActivityResult,
     * whatever the result code.
     */
    public void showPartialSuccessDialog() {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 18, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setTitleResId(R.string.huawei_card_transfer_partial_success_dialog_title);
        builder.setMessageResId(R.string.huawei_card_transfer_partial_success_dialog_desc);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }
}
