/*
 * Drives a pending Huawei dollar payment through the shared CardOperationHelper view model and
 * turns its outcomes into dialogs or activity results. setupOperation starts the incomplete
 * payment and attaches four LiveData observers, which onDestroyView detaches again. Incomplete
 * records arriving through cardObserver are rebuilt by saveIncompleteInfo and handed back to the
 * helper. When the Huawei operation succeeds, onOperationSucceeded parses the returned JSON and
 * feeds any card data to the helper, whose tap results reach the callback methods through
 * TapResultObserver. Dialog buttons and the success screen return through onActivityResult, which
 * finishes with 251 on success or 252, or restarts the operation.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.androidsdk.model.card.CardType;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.RefundProgress;
import com.brabeto.tourist.pojo.CardOperationResponseImpl;
import com.brabeto.tourist.pojo.IncompleteInfo;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.NfcActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DollarSuccessActivity;

import java.math.BigDecimal;
import java.util.Date;

import org.json.JSONObject;

import app.nfc.TapCardViewModel;
import app.nfc.CardOperationHelper;
import app.nfc.TapResultObserver;

import app.net.ReaderDevice;

import app.model2.Transaction;

import app.mimero.MimeRoFramework;

import app.validation.AmountFormatter;

import app.util.AppHelper;

import app.result.JsonCardRecord;

import bundle.CardOperationBundles;

/**
 * Dollar Huawei operation. Card reading runs through cardOperationHelper, and TapResultObserver routes
 * results to the callbacks below. Request codes: 381 offers a retry, 383 always finishes with 252,
 * 382 is an update prompt, 250 is the success screen.
 */
public class DollarHuaweiCardOperationFragment extends HuaweiCardOperationFragment implements TapCardViewModel.TapCallback<Transaction>, TapCardViewModel.RegistrationCallback<Transaction> {

    /**
     * Obtained from ViewModelProviders in setupOperation, so it is null until then; onDestroyView
     * and onPause check for that.
     */
    private CardOperationHelper cardOperationHelper;

    /**
     * defaultMessage is shown when no pending record is involved, and messageTemplate gets the
     * card number put in its %1$s slot when one is.
     */
    private String defaultMessage;
    private String messageTemplate;
    private int otherMessageRes;

    private Transaction cardResult;
    private IncompleteInfo incompleteInfo;
    /**
     * Stays false unless the NO_SUCCESS_SCREEN argument sets it; when true, success finishes at
     * once with 251 instead of opening the success screen.
     */
    protected boolean noSuccessScreen;

    private TapResultObserver observer;

    /**
     * The message and status observers forward to methods that do nothing here; they are still
     * registered and removed with the other two.
     */
    private Observer<String> stringObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String message) {
            onMessageChanged(message);
        }
    };

    private Observer<Transaction> cardObserver = new Observer<Transaction>() {
        @Override
        public void onChanged(@Nullable Transaction record) {
            saveIncompleteInfo(record);
        }
    };

    private Observer<ReaderDevice> statusObserver = new Observer<ReaderDevice>() {
        @Override
        public void onChanged(@Nullable ReaderDevice status) {
            onStatusChanged(status);
        }
    };

    public void onMessageChanged(String message) {

    }

    public void onStatusChanged(ReaderDevice status) {
    }

    @Override
    public void onSuccess(Transaction result) {

    }

    /**
     * Builds the pending-payment record handed back to cardOperationHelper. The token comes from the
     * request, and the Octopus number from the record's terminal id. The description is optional,
     * while the merchant name must be present.
     */
    public void saveIncompleteInfo(Transaction result) {
        incompleteInfo = new IncompleteInfo();
        incompleteInfo.setToken(cardOperationRequest.getToken());
        incompleteInfo.setOctopusNo(result.getTerminalId());
        incompleteInfo.setRegType(CardType.HUAWEI_PAY);
        incompleteInfo.setAmount(result.getNetAmount());
        // The record's timestamp is read as seconds and added to the current time in milliseconds,
        // e.g. a value of 300 gives an expiry five minutes from now; 1000L keeps the product in
        // long arithmetic.
        incompleteInfo.setExpiryTime(new Date().getTime() + result.getTimestamp() * 1000L);
        incompleteInfo.setMerchantNameEn(result.getName().getEn());
        incompleteInfo.setMerchantNameTc(result.getName().getZhHant());
        incompleteInfo.setMerchantNameDefault(result.getName().getDefaultText());
        if (result.getDescription() != null) {
            incompleteInfo.setDescriptionEn(result.getDescription().getTitle());
            incompleteInfo.setDescriptionTc(result.getDescription().getBody());
            incompleteInfo.setDescriptionDefault(result.getDescription().getFooter());
        }
        incompleteInfo.setCreateTime(new Date().getTime());
        incompleteInfo.setIncompleteType(IncompleteInfo.IncompleteType.DOLLAR);
        cardOperationHelper.setIncompleteInfo(incompleteInfo);
    }

    /**
     * A negative label of 0 means a single-button dialog, and every call here passes 0. The dialog
     * targets this fragment with the given request code, which onActivityResult then uses to
     * choose the next step.
     */
    private void showAlertDialog(int messageId,
        String message, int positiveButtonLabelId, int negativeButtonLabelId,
        int request, boolean cancelable) {
        BaseAlertDialogFragment alertDialog = AlertDialogFragment.newInstanceWithTarget(
            this, request, cancelable);

        BaseAlertDialogFragment.Builder alertDialogBuilder = new BaseAlertDialogFragment.Builder(alertDialog);
        alertDialogBuilder.setTitleResId(messageId);
        alertDialogBuilder.setMessageText(message);
        alertDialogBuilder.setPositiveLabelResId(positiveButtonLabelId);
        if (negativeButtonLabelId != 0) {
            alertDialogBuilder.setNegativeLabelResId(negativeButtonLabelId);
        }

        alertDialog.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onIncompleteWithInfo(String s, String s1,String s2) {
        dismissLoadingDialog();
        // Uses the record saved by saveIncompleteInfo: the formatted card number goes in place of
        // %1$s and the message is tagged with code R47. Passing false makes the dialog impossible
        // to dismiss without pressing retry.
        showAlertDialog(R.string.dollar_huawei_result_general_title,
            AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
            R.string.retry, 0, 381, false);
    }

    @Override
    public void onIoError(boolean isIncomplete) {
        dismissLoadingDialog();
        // The same pattern repeats in the next four callbacks. With a pending payment the message
        // names the card and cannot be dismissed, and without one defaultMessage is shown and the
        // dialog can be cancelled. Both use 381, so retry restarts and anything else finishes with
        // 252.
        if (isIncomplete) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                R.string.retry, 0, 381, false);
        } else {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read, defaultMessage,
                R.string.retry, 0, 381, true);
        }
    }

    @Override
    public void onSocketTimeout(boolean isIncomplete) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                R.string.retry, 0, 381, false);
        } else {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read, defaultMessage,
                R.string.retry, 0, 381, true);
        }
    }

    @Override
    public void onCardOperationException(boolean isIncomplete) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                R.string.retry, 0, 381, false);
        } else {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read, defaultMessage,
                R.string.retry, 0, 381, true);
        }
    }

    @Override
    public void onBadTap(boolean isIncomplete, String message, String caption) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                R.string.retry, 0, 381, false);
        } else {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read, defaultMessage,
                R.string.retry, 0, 381, true);
        }
    }

    @Override
    public void onCountDownTimeout(boolean isIncomplete, String message) {
        dismissLoadingDialog();
        if (isIncomplete) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                AmountFormatter.formatMessageWithCode(messageTemplate.replace("%1$s", incompleteInfo.getFormattedOctopusNo()), "R47"),
                R.string.retry, 0, 381, false);
        } else {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                defaultMessage,
                R.string.retry, 0, 381, true);
        }
    }

    @Override
    public void onWriteCardError(String message, String caption) {
        dismissLoadingDialog();
        // Request code 383 ends the activity with 252 whatever button closes the dialog, so this
        // error offers no retry.
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onCardIdMismatch(String message, String caption) {
        // A card mismatch is treated exactly like a generic error.
        onGenericError(message, caption);
    }

    @Override
    public void onInputIncorrect(String message, String caption) {
        dismissLoadingDialog();
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showAlertDialog(R.string.proxy_error_title,
            getString(R.string.proxy_error_message),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onRegistrationInProgress(String message, String caption) {
        dismissLoadingDialog();
        showAlertDialog(R.string.dollar_huawei_result_general_title,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onRegistrationRemoved(String message, String caption) {
        dismissLoadingDialog();
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onNotRegistered(Transaction record, String message, String caption) {
        dismissLoadingDialog();
        // Uses the base class's retry dialog instead of the message and caption supplied here.
        showRetryDialog();
    }

    @Override
    public void onUpdateRequired(String message, String caption) {
        dismissLoadingDialog();
        // The single button is labelled update and uses 382, whose positive result opens a web
        // page after the activity closes.
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.update, 0, 382, true);
    }

    @Override
    public void onGenericError(String message, String caption) {
        dismissLoadingDialog();
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onMonthlyLimitExceeded(String message, String caption) {
        // An exceeded monthly limit is shown the same way as a generic error.
        onGenericError(message, caption);
    }

    @Override
    public void onTimeoutOrUnconfirmable(String message, String caption) {
        dismissLoadingDialog();
        showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
            AmountFormatter.formatMessageWithCode(message, caption),
            R.string.generic_ok, 0, 383, true);
    }

    @Override
    public void onSuccessResult(Transaction result) {
        // The result is kept in cardResult before the success screen is built from it; request
        // code 250 maps any return from that screen to 251.
        cardResult = result;
        dismissLoadingDialog();
        if(!noSuccessScreen){
            Intent intent = new Intent(requireActivity(),DollarSuccessActivity.class);
            intent.putExtras(CardOperationBundles.createResponseBundle(new CardOperationResponseImpl(cardResult)));
            this.startActivityForResult(intent,250);
        }
        else{
            this.getActivity().setResult(251);
            this.getActivity().finish();
        }
    }

    @Override
    protected Bundle readArguments() {
        Bundle arguments = super.readArguments();
        // Parsed only to validate the amount; an invalid value throws
        new BigDecimal(operationBundle.getString("AMOUNT"));
        // Only a present key overrides the field, so without it the success screen is shown.
        if (operationBundle.containsKey("NO_SUCCESS_SCREEN"))
            noSuccessScreen = operationBundle.getBoolean("NO_SUCCESS_SCREEN");
        return arguments;
    }

    @Override
    protected void onOperationSucceeded(HuaweiCardOperationResult result) {
        dismissLoadingDialog();
        try {
            JSONObject object = new JSONObject(result.getOosResult());
            RefundProgress outcome = new RefundProgress();
            // A missing status becomes an empty string, and valueOf of an empty or unknown name
            // throws; that case, like unparsable JSON, lands in the catch block and shows oct-102.
            outcome.setStage(RefundProgress.ProgressStage.valueOf(object.optString("status")));
            // Only a cardDataVO is passed on to cardOperationHelper. INITIAL without card data offers a
            // retry (oct-100). Any other status shows oct-101. All three dialogs use 381, so a
            // positive press restarts.
            if (object.has("cardDataVO")) {
                // The whole response object, not just cardDataVO, is wrapped as the card record,
                // and the helper then reports its outcome through the tap callbacks.
                outcome.setRecord(new JsonCardRecord(null, object.toString()));
                cardResult = outcome.getRecord();
                cardOperationHelper.onCardOperationResponse(cardResult);
            } else if (outcome.getStage() == RefundProgress.ProgressStage.INITIAL) {
                showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                    defaultMessage + "[oct-100-" + statusCode + "]",
                    R.string.retry, 0, 381, true);
            } else {
                showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                    defaultMessage + "[oct-101-" + statusCode + "]",
                    R.string.generic_ok, 0, 381, true);
            }
        } catch (Exception exception) {
            showAlertDialog(R.string.dollar_huawei_result_octopus_card_cannot_be_read,
                defaultMessage + "[oct-102-" + statusCode + "]",
                R.string.generic_ok, 0, 381, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 380) {
            // Only result 384 on request 380 counts as success here; any other result for 380
            // leaves the activity open.
            if (resultCode == 384) {
                this.getActivity().setResult( 251 );
                this.getActivity().finish();
            }
        } else if (requestCode == 381) { // Error dialog
            if (resultCode == Activity.RESULT_OK){
                restartOperation();
            } else {
                this.getActivity().setResult( 252 );
                this.getActivity().finish();
            }
        }  else if (requestCode == 383) { // Error dialog
            this.getActivity().setResult( 252 );
            this.getActivity().finish();
        }  else if (requestCode == 382) { // Update dialog
            if (resultCode == Activity.RESULT_OK) {
                this.getActivity().setResult( 252 );
                this.getActivity().finish();
                // Passing 0 and 0 removes the closing animation; on the positive answer the web
                // page is opened after finish has been requested.
                this.getActivity().overridePendingTransition(0, 0);
                AppHelper.openWebPage(this.getActivity());
            } else {
                this.getActivity().setResult( 252 );
                this.getActivity().finish();
                this.getActivity().overridePendingTransition(0, 0);
            }
        }
        else if(requestCode == 250) {
            // The success screen's result code is ignored, so any way back from it finishes with
            // 251.
            this.getActivity().setResult( 251 );
            this.getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(cardOperationHelper!=null){
            // The observers were attached with this fragment as lifecycle owner in setupOperation
            // and are removed here one by one.
            cardOperationHelper.getResultLiveData().removeObserver(observer);
            cardOperationHelper.getMessageLiveData().removeObserver(stringObserver);
            cardOperationHelper.getIncompleteLiveData().removeObserver(cardObserver);
            cardOperationHelper.getCardResultData().removeObserver(statusObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cardOperationHelper != null) {
            cardOperationHelper.releaseMediaPlayer();
        }
    }

    @Override
    protected void setupOperation() {
        // Setup different properties for different custom messages
        defaultMessage = getString(R.string.r_dollar_huawei_code_1);
        messageTemplate = getString(R.string.r_dollar_huawei_code_47);
        otherMessageRes = R.string.r_dollar_huawei_code_other;
        // Setup Reader program and request data
        cardOperationHelper = ViewModelProviders.of(this).get(CardOperationHelper.class);
        // incompleteInfo is passed as it stands at this point; saveIncompleteInfo later replaces
        // it and sends the new record to the helper.
        cardOperationHelper.startIncompletePayment(MimeRoFramework.MimeRoMode.TYPE_S2,cardOperationRequest.getToken(),
            incompleteInfo, "r_dollar_huawei_code_", defaultMessage, messageTemplate, otherMessageRes, false);
        cardOperationHelper.setPageType(CardOperationHelper.PageType.DOLLAR);
        cardOperationHelper.setTransactionId("e_tourist_card_pendingaction_result");
        observer = new TapResultObserver(this, this);
        cardOperationHelper.getResultLiveData().observe(this, observer);
        cardOperationHelper.getMessageLiveData().observe(this, stringObserver);
        cardOperationHelper.getIncompleteLiveData().observe(this, cardObserver);
        cardOperationHelper.getCardResultData().observe(this, statusObserver);
        // The cast requires the host activity to be an NfcActivity, whose NFC controller the
        // helper then uses and enables for polling.
        cardOperationHelper.setPollingController(((NfcActivity)requireActivity()).getNfcController());
        cardOperationHelper.getPollingController().setEnabled(true);
    }
}
