/*
 * Runs the card fund-transfer screen. setupOperation configures a fragment-scoped
 * CardOperationHelper with the incomplete-payment info, registers four LiveData observers on it,
 * and turns on NFC polling from the hosting NfcActivity. Outcomes come back through the
 * TapCallback and RegistrationCallback methods and through onOperationSucceeded, which parses a
 * JSON result and either hands a card record to the helper or shows an error. Most failure
 * callbacks dismiss the loading dialog and open a one-button alert. The alert's request code later
 * decides in onActivityResult whether the operation restarts or the activity finishes with a
 * result code. Observers are removed in onDestroyView, and the helper's media player is released
 * in onPause.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.crypto.RequestSignature;
import app.error.BaseError;
import app.error.OwletError;
import app.balance.CurrencyInfo;
import app.mimero.MimeRoFramework;
import app.logging.Logger;
import app.model2.Transaction;
import app.net.ReaderDevice;
import app.nfc.CardOperationHelper;
import app.nfc.TapCardViewModel;
import app.nfc.TapResultObserver;
import app.result.JsonCardRecord;
import app.util.AppHelper;
import app.validation.AmountFormatter;
import com.brabeto.androidsdk.model.card.CardType;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.CardOperationResponseImpl;
import com.brabeto.tourist.pojo.IncompleteInfo;
import com.brabeto.tourist.pojo.RefundProgress;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.activities.NfcActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.FundTransferSuccessActivity;
import core2.ErrorHandlingManager;

import java.util.Date;

import org.json.JSONObject;

import bundle.CardOperationBundles;

import huawei.operation.HuaweiOperationManager;

/**
 * Serves as both the tap callback and the registration callback, which is why setupOperation
 * passes this fragment twice to TapResultObserver.
 */
public class FundTransferHuaweiCardOperationFragment extends HuaweiCardOperationFragment implements TapCardViewModel.TapCallback<Transaction>, TapCardViewModel.RegistrationCallback<Transaction> {


    private CardOperationHelper cardOperationHelper;
    /**
     * Both messages are loaded in setupOperation and reused by many dialogs. code47Message holds a
     * "%1$s" placeholder that is replaced with a formatted card number before display.
     */
    private String code1Message;
    private String code47Message;
    /**
     * Holds a string resource id rather than text, and is passed as such to
     * startIncompletePayment.
     */
    private int otherCodeResId;
    private TapResultObserver observer;
    /**
     * Field initializers run at construction, so this observer and the two declared after
     * setupOperation already exist when setupOperation registers them.
     */
    private Observer<String> statusObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String status) {
            onStatusChanged(status);
        }
    };

    /**
     * Set by readArguments from the nested arguments bundle, then replaced by saveIncompleteInfo
     * whenever the helper reports an incomplete transaction. The retry dialogs for isOperation
     * failures call getFormattedOctopusNo on it, so it must be non-null by then.
     */
    private IncompleteInfo incompleteInfo;

    @Override
    protected void initHelper() {
        // The anonymous manager reports this fragment as its host. observeViewModel is called only
        // after construction, so getFragment is usable when the manager subscribes.
        operationHelper = new HuaweiOperationManager() {
            @Override
            protected GeneralFragment getFragment() {
                return FundTransferHuaweiCardOperationFragment.this;
            }
        };

        operationHelper.observeViewModel();
    }


    @Override
    public void handleException(BaseError baseError) {
        // The loading dialog is dismissed before the error is routed. Both the resource-id and the
        // text dialog hooks are redirected to showWarningDialog, so every error shows as this
        // fragment's warning dialog and the activity and boolean arguments are ignored.
        dismissLoadingDialog();
        ErrorHandlingManager errorHandlingManager = new ErrorHandlingManager() {
            @Override
            protected boolean isErrorHandled(OwletError error, CurrencyInfo currencyInfo) {
                return super.isErrorHandled(error, currencyInfo);
            }

            @Override
            protected void showErrorDialogResource(GeneralActivity generalActivity, int i, boolean b) {
                showWarningDialog(getString(i));

            }

            @Override
            protected void showErrorDialog(GeneralActivity generalActivity, String s, boolean b) {
                showWarningDialog(s);
            }
        };
        errorHandlingManager.handleErrorFromFragment(baseError, this, true);
    }

    /**
     * The dialog is created with this fragment as its target and requestCode, so the button press
     * returns to onActivityResult under that code. A negativeLabelResId of 0 means no negative
     * button, and every call in this class passes 0.
     */
    private void showAlertDialog(int titleResId, String message, int positiveLabelResId, int negativeLabelResId, int requestCode,
                                 boolean cancelable) {
        BaseAlertDialogFragment f = AlertDialogFragment.newInstanceWithTarget(this, requestCode, cancelable);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(f);
        builder.setTitleResId(titleResId);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(positiveLabelResId);
        if (negativeLabelResId != 0) {
            builder.setNegativeLabelResId(negativeLabelResId);
        }
        f.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    protected void setupOperation() {

        // The strings must be loaded before startIncompletePayment, which receives them along with
        // the resource-name prefix and incompleteInfo as it stands at this moment.
        code1Message = getString(R.string.r_fund_transfer_huawei_code_1);
        code47Message = getString(R.string.r_fund_transfer_huawei_code_47);
        otherCodeResId = R.string.r_fund_transfer_huawei_code_other;
        // ViewModelProviders.of(this) scopes the helper to this fragment, so the same instance is
        // returned for this fragment's lifetime.
        cardOperationHelper = ViewModelProviders.of(this).get(CardOperationHelper.class);
        cardOperationHelper.startIncompletePayment(MimeRoFramework.MimeRoMode.TYPE_S2, "TOKEN", incompleteInfo, "r_fund_transfer_huawei_code_",
                code1Message, code47Message, otherCodeResId, false);
        cardOperationHelper.setPageType(CardOperationHelper.PageType.FUND_TRANSFER);
        cardOperationHelper.setTransactionId("e_tourist_topup_result");
        observer = new TapResultObserver(this, this);
        cardOperationHelper.getResultLiveData().observe(this, observer);
        cardOperationHelper.getMessageLiveData().observe(this, statusObserver);
        cardOperationHelper.getIncompleteLiveData().observe(this, incompleteObserver);
        cardOperationHelper.getCardResultData().observe(this, checkObserver);
        // The cast requires the host activity to be an NfcActivity; any other host throws
        // ClassCastException here.
        NfcActivity nfcActivity = (NfcActivity) requireActivity();
        // The controller is attached before it is enabled, because getPollingController reads back
        // the instance set on this line.
        cardOperationHelper.setPollingController(nfcActivity.getNfcController());
        cardOperationHelper.getPollingController().setEnabled(true);
    }


    private Observer<Transaction> incompleteObserver = new Observer<Transaction>() {
        @Override
        public void onChanged(@Nullable Transaction s) {
            saveIncompleteInfo(s);
        }
    };

    private Observer<ReaderDevice> checkObserver = new Observer<ReaderDevice>() {
        @Override
        public void onChanged(@Nullable ReaderDevice s) {
            onResultChanged(s);
        }
    };



    public void onStatusChanged(String status) {

    }

    public void onResultChanged(ReaderDevice status) {

    }

    private Transaction operationResult2;

    @Override
    public void onSuccess(Transaction registrationResult) {

    }

    /**
     * Builds a fresh IncompleteInfo on every call and pushes it to the helper, so later retries
     * and the R47 dialogs use the newest card number. registrationResult must be non-null. If
     * getName is null, the three merchant names stay unset.
     */
    public void saveIncompleteInfo(Transaction registrationResult) {
        incompleteInfo = new IncompleteInfo();
        incompleteInfo.setToken("TOKEN");
        incompleteInfo.setOctopusNo(registrationResult.getTerminalId());
        incompleteInfo.setRegType(CardType.HUAWEI_PAY);
        incompleteInfo.setAmount(registrationResult.getNetAmount());

        // Expiry is the current time plus getTimestamp seconds converted to milliseconds. For
        // example, a timestamp of 300 adds 300000 ms, so the record expires five minutes after
        // now.
        incompleteInfo.setExpiryTime(new Date().getTime() + registrationResult.getTimestamp() * 1000L);

        if (registrationResult.getName() != null) {
            incompleteInfo.setMerchantNameEn(registrationResult.getName().getEn());
            incompleteInfo.setMerchantNameTc(registrationResult.getName().getZhHant());
            incompleteInfo.setMerchantNameDefault(registrationResult.getName().getDefaultText());
        }

        // A second Date is taken here, so the create time can be a few milliseconds later than the
        // base used for the expiry.
        incompleteInfo.setCreateTime(new Date().getTime());
        cardOperationHelper.setIncompleteInfo(incompleteInfo);
    }



    @Override
    public void onRegistrationInProgress(String alert, String errMsg) {
        // The dialog is not cancelable and uses request 350, so the only way out is OK, after
        // which onActivityResult finishes the activity with result 252.
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_general_title,
                AmountFormatter.formatMessage(alert, errMsg),
                R.string.generic_ok, 0, 350, false);
    }


    @Override
    public void onMonthlyLimitExceeded(String statusCode, String desc) {
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_r58_title,
                AmountFormatter.formatMessage(statusCode, desc),
                R.string.generic_ok, 0, 350, true);
    }

    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showAlertDialog(R.string.proxy_error_title,
                getString(R.string.proxy_error_message),
                R.string.generic_ok, 0, 350, true);
    }

    @Override
    public void onIncompleteWithInfo(String statusCode, String desc, String octopusNo) {
        dismissLoadingDialog();
        Logger.debug("cardOperationIncomplete");
        // The card number comes from the callback argument, not from incompleteInfo. The Retry
        // button uses request 353: OK restarts the operation, any other result finishes with 252.
        showAlertDialog(R.string.fund_transfer_huawei_result_general_title,
                AmountFormatter.formatMessage(code47Message.replace("%1$s", AmountFormatter.formatOctopusNo(octopusNo)), "R47"),
                R.string.retry, 0, 353, false);
    }

    @Override
    protected void onOperationSucceeded(HuaweiCardOperationResult result) {
        dismissLoadingDialog();
        Logger.debug("huaweiOperationResult 11" + result.getOosResult());
        try {
            JSONObject json = new JSONObject(result.getOosResult());
            RefundProgress refundProgress = null;
            Logger.debug("huaweiOperationResult 22");

            refundProgress = new RefundProgress();
            try {
                // valueOf throws for a missing or unknown "status" value. The inner catch swallows
                // that, so the stage keeps whatever a new RefundProgress starts with, and the code
                // carries on to the cardDataVO check.
                refundProgress.setStage(RefundProgress.ProgressStage.valueOf(json.optString("status")));
            } catch (Exception e2) {

                e2.printStackTrace();
            }
            Logger.debug("huaweiOperationResult 33");

            if (json.has("cardDataVO")) {
                Logger.debug("huaweiOperationResult 44");
                // The whole JSON text is passed to JsonCardRecord, not only the cardDataVO part.
                refundProgress.setRecord(new JsonCardRecord(null, json.toString()));
                Logger.debug("huaweiOperationResult 4.54.5" + getActivity());
                cardOperationHelper.onCardOperationResponse(refundProgress.getRecord());
            } else {
                Logger.debug("huaweiOperationResult 55");
                // Only the INITIAL stage uses request 350. Every other stage, including one left
                // unset by a failed valueOf, uses 351. Both codes end in onActivityResult
                // finishing with 252.
                if (refundProgress.getStage() == RefundProgress.ProgressStage.INITIAL) {
                    Logger.debug("huaweiOperationResult 66");
                    // statusCode is a field not declared in this class, so the prefixed value is
                    // written back to it. For example, "X" becomes "oct-100-X" and is shown as
                    // code1Message followed by "[oct-100-X]".
                    statusCode = "oct-100-" + statusCode;

                    showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                            code1Message + "[" + statusCode+"]",
                            R.string.generic_ok, 0, 350, true);
                } else {
                    Logger.debug("huaweiOperationResult 77");
                    statusCode = "oct-101-" + statusCode;
                    showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                            code1Message + "[" + statusCode+"]",
                            R.string.generic_ok, 0, 351, true);
                }
            }
        } catch (Exception e) {
            Logger.debug("huaweiOperationResult 88");

            e.printStackTrace();
            statusCode = "oct-102-" + statusCode;

            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    code1Message + "[" + statusCode+"]",
                    R.string.generic_ok, 0, 351, true);

        }


    }


    @Override
    public void onDestroyView() {
        // The exact observer instances registered in setupOperation are removed. The null check
        // covers the case where setupOperation never ran.
        super.onDestroyView();
        if (cardOperationHelper != null) {
            cardOperationHelper.getResultLiveData().removeObserver(observer);
            cardOperationHelper.getMessageLiveData().removeObserver(statusObserver);
            cardOperationHelper.getIncompleteLiveData().removeObserver(incompleteObserver);
            cardOperationHelper.getCardResultData().removeObserver(checkObserver);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardOperationHelper != null) {
            // Runs on every pause, not only when the fragment is finishing.
            cardOperationHelper.releaseMediaPlayer();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 353) {
            if (resultCode == Activity.RESULT_OK) {
                restartOperation();
            } else {
                getActivity().setResult(252);
                getActivity().finish();
            }
        } else if (requestCode == 351) {
            getActivity().setResult(252);
            getActivity().finish();
        } else if (requestCode == 350) {
            getActivity().setResult(252);
            getActivity().finish();
        } else if (requestCode == 352) {
            //update required
            if (resultCode == Activity.RESULT_OK) {
                // The activity finishes before openWebPage is called, and
                // overridePendingTransition(0, 0) suppresses the closing animation.
                getActivity().setResult(252);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
                AppHelper.openWebPage(getActivity());
            } else {
                getActivity().setResult(252);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        } else if ((requestCode == 354 && resultCode == 355)||(requestCode == 242)) {
            getActivity().setResult(251);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        } else if (requestCode == 244) {
            getActivity().setResult(252);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        } else if (requestCode == 280) {
            getActivity().setResult(252);
            getActivity().finish();
            getActivity().overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void performAuthentication(RequestSignature signature) {
        String transactionId = signature.getLogId();
        super.performAuthentication(signature);
    }


    /**
     * These two strings supply the title and message for a dialog shown by the superclass.
     */
    @Override
    protected String getDialogTitle() {
        return getString(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read);
    }

    @Override
    protected String getDialogMessage() {
        return getString(R.string.r_fund_transfer_huawei_code_60);
    }

    @Override
    protected void onAlertResult(int requestCode) {
        getActivity().setResult(252);
        getActivity().finish();
    }

    @Override
    protected Bundle readArguments() {
        Bundle bundle = super.readArguments();
        // Expects a nested bundle under "HUAWEI_CARD_OPERATION_BUNDLE". If that bundle is missing,
        // the getParcelable call throws NullPointerException.
        incompleteInfo = bundle.getBundle("HUAWEI_CARD_OPERATION_BUNDLE").getParcelable("INCOMPLETE_INFO");

        return bundle;
    }

    @Override
    public void onUpdateRequired(String alert, String errMsg) {
        dismissLoadingDialog();
        // Request 352 makes the Update button lead to the web page in onActivityResult.
        showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessage(alert, errMsg),
                R.string.update, 0, 352, true);
    }

    @Override
    public void onBadTap(boolean isOperation, String alert, String errMsg) {
        dismissLoadingDialog();
        if (isOperation) {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    AmountFormatter.formatMessage(code47Message.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                    R.string.retry, 0, 353, false);
        } else {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    code1Message,
                    R.string.generic_ok, 0, 350, true);
        }
    }

    @Override
    public void onCardOperationException(boolean isOperation) {
        dismissLoadingDialog();
        if (isOperation) {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    AmountFormatter.formatMessage(code47Message.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                    R.string.retry, 0, 353, false);
        } else {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    code1Message,
                    R.string.generic_ok, 0, 350, true);
        }
    }

    @Override
    public void onCountDownTimeout(boolean isOperation, String statusCode) {
        dismissLoadingDialog();
        if (isOperation) {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    AmountFormatter.formatMessage(code47Message.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                    R.string.retry, 0, 353, false);
        } else {
            // Unlike the similar handlers, the non-operation case shows the raw statusCode as the
            // dialog message.
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    statusCode,
                    R.string.generic_ok, 0, 350, true);
        }
    }


    @Override
    public void onInputIncorrect(String alert, String errMsg) {
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessage(alert, errMsg),
                R.string.generic_ok, 0, 350, true);
    }


    @Override
    public void onIoError(boolean isOperation) {
        dismissLoadingDialog();
        if (isOperation) {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    AmountFormatter.formatMessage(code47Message.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                    R.string.retry, 0, 353, false);
        } else {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    code1Message,
                    R.string.generic_ok, 0, 350, true);
        }
    }

    @Override
    public void onNotRegistered(Transaction OperationResult, String statusCode, String desc) {
        dismissLoadingDialog();
        showRetryDialog();
    }

    @Override
    public void onCardIdMismatch(String statusCode, String desc) {
        // Delegates to onGenericError, so a card id mismatch gets the "other" title, not the
        // card-read title.
        onGenericError(statusCode, desc);
    }

    @Override
    public void onRegistrationRemoved(String statusCode, String desc) {
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessage(statusCode, desc),
                R.string.generic_ok, 0, 350, true);
    }

    @Override
    public void onTimeoutOrUnconfirmable(String statusCode, String desc) {
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessage(statusCode, desc),
                R.string.generic_ok, 0, 350, true);
    }


    @Override
    public void onSuccessResult(Transaction OperationResult) {
        this.operationResult2 = OperationResult;
        Intent intent = new Intent(requireActivity(), FundTransferSuccessActivity.class);
        intent.putExtras(CardOperationBundles.forResponse(new CardOperationResponseImpl(OperationResult)));
        startActivityForResult(intent, 354);
    }

    @Override
    public void onWriteCardError(String statusCode, String desc) {
        dismissLoadingDialog();
        showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessage(statusCode, desc),
                R.string.generic_ok, 0, 350, true);
    }

    @Override
    public void onGenericError(String statusCode, String desc) {
        dismissLoadingDialog();
        // The only handler that uses the "other" result title.
        showAlertDialog(R.string.fund_transfer_huawei_result_other_title,
                AmountFormatter.formatMessage(statusCode, desc),
                R.string.generic_ok, 0, 350, true);
    }

    @Override
    public void onSocketTimeout(boolean isOperation) {
        dismissLoadingDialog();
        if (isOperation) {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    AmountFormatter.formatMessage(code47Message.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                    R.string.retry, 0, 353, false);
        } else {
            showAlertDialog(R.string.fund_transfer_huawei_result_octopus_card_cannot_be_read,
                    code1Message,
                    R.string.generic_ok, 0, 350, true);
        }
    }

}
