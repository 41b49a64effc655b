/*
 * Runs the proactive refund step against the card over NFC and turns each outcome into either a
 * success screen or a dialog. setupOperation builds a CardEnquiryViewModel scoped to this fragment
 * and subscribes a TapResultObserver that calls back into the tap callbacks here.
 * onOperationSucceeded parses the JSON result of the refund call and, when it carries card data,
 * feeds that card to the view model. Each error callback hides the loading dialog and shows a
 * dialog whose request code (370 retry, 372 update, 373 give up) decides in onActivityResult
 * whether to restart or to close the host with 252.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.card.CardParser;
import app.card2.CardData;
import app.card2.CountAndAmount;
import app.mimero.MimeRoFramework;
import app.logging.Logger;
import app.net.ReaderDevice;
import app.nfc.CardEnquiryViewModel;
import app.nfc.TapCardViewModel;
import app.nfc.TapResultObserver;
import app.util.AppHelper;
import app.validation.AmountFormatter;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.RefundProgress;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.NfcActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.ProactiveRefundSuccessActivity;

import java.math.BigDecimal;

import org.json.JSONObject;

import bundle.CardOperationBundles;

public class ProactiveRefundHuaweiCardOperationFragment extends HuaweiCardOperationFragment  implements TapCardViewModel.TapCallback<CardData>, TapCardViewModel.CompleteCallback<CardData> {

    /**
     * Created in setupOperation and null before then, which is why onDestroyView and onPause test
     * it.
     */
    private CardEnquiryViewModel viewModel5;
    /**
     * Kept as a field so onDestroyView can remove the same observer instance that setupOperation
     * registered.
     */
    private TapResultObserver callback;
    /**
     * Generic message shown by the retryable read error dialogs; it is also passed to the view
     * model in initialize.
     */
    private String cardOperationText;
    private int cardOperationTextRes;
    /**
     * When true, a successful refund closes the host with 251 at once instead of opening the
     * success screen; it defaults to false.
     */
    protected boolean noSuccessScreen;

    @Override
    protected boolean isCardNotFoundHandled() {
        return true;
    }

    @Override
    protected Bundle readArguments() {
        Bundle argBundle = super.readArguments();

        new BigDecimal(operationBundle.getString("AMOUNT"));
        // NO_SUCCESS_SCREEN is optional in the operation bundle; without it noSuccessScreen keeps
        // its false default.
        if (operationBundle.containsKey("NO_SUCCESS_SCREEN")) {
            noSuccessScreen = operationBundle.getBoolean("NO_SUCCESS_SCREEN");
        }
        return argBundle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewModel5 != null) {
            // LiveData removal needs the exact observer instances registered in setupOperation.
            viewModel5.getResultData().removeObserver(callback);
            viewModel5.getErrorMessageData().removeObserver(messageObserver);
            viewModel5.getCardResultData().removeObserver(stateObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewModel5 != null) {
            // Releases the view model's media player whenever the fragment leaves the foreground.
            viewModel5.releaseMediaPlayer();
        }

    }

    @Override
    public void onComplete(CardData error) {
    }


    /**
     * Read failures that another tap may fix (bad tap, card exception, countdown timeout, I/O,
     * socket timeout) use request 370 with a Retry button, and onActivityResult restarts the
     * operation on the positive answer.
     */
    @Override
    public void onBadTap(boolean cardRemoved, String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, AmountFormatter.formatError(errorCode, errorMsg), R.string.retry, 0, 370, true);
    }

    @Override
    public void onCardOperationException(boolean cardRemoved) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, cardOperationText, R.string.retry, 0, 370, true);
    }

    @Override
    public void onCountDownTimeout(boolean cardRemoved, String errorCode) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, errorCode, R.string.retry, 0, 370, true);
    }

    /**
     * Errors with no retry use request 373, whose only outcome is closing the host with 252.
     */
    @Override
    public void onGenericError(String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, AmountFormatter.formatError(errorCode, errorMsg), R.string.generic_ok, 0, 373, true);
    }


    @Override
    public void onInputIncorrect(String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, AmountFormatter.formatError(errorCode, errorMsg), R.string.generic_ok, 0, 373, true);
    }

    @Override
    public void onIoError(boolean cardRemoved) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, cardOperationText, R.string.retry, 0, 370, true);
    }

    @Override
    public void onNotRegistered(CardData card, String branch, String desc) {
        dismissLoadingDialog();
    }

    @Override
    public void onSocketTimeout(boolean cardRemoved) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, cardOperationText, R.string.retry, 0, 370, true);
    }

    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showResultDialog(R.string.proxy_error_title, getString(R.string.proxy_error_message), R.string.generic_ok, 0, 373, true);
    }

    /**
     * Both paths end with result 251: directly when noSuccessScreen is set, or after the success
     * screen returns on request 250, which onActivityResult maps to 251 whatever code comes back.
     */
    @Override
    public void onSuccessResult(CardData data) {
        if (!noSuccessScreen) {
            dismissLoadingDialog();
            Intent finishIntent = new Intent(requireActivity(), ProactiveRefundSuccessActivity.class);
            finishIntent.putExtras(CardOperationBundles.createSuccessBundle(data));
            startActivityForResult(finishIntent, 250);
        } else {
            getActivity().setResult(251);
            getActivity().finish();
        }
    }

    @Override
    public void onUpdateRequired(String marketName, String appUrl) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, AmountFormatter.formatError(marketName, appUrl), R.string.update, 0, 372, true);
    }

    @Override
    public void onWriteCardError(String errorCode, String errorMsg) {
        dismissLoadingDialog();
        showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, AmountFormatter.formatError(errorCode, errorMsg), R.string.generic_ok, 0, 373, true);
    }


    public void onCardStateChanged(@Nullable ReaderDevice readerDevice) {
    }

    public void onMessageChanged(@Nullable String message) {
    }

    /**
     * Created as field initialisers, so both observers exist before setupOperation registers them
     * and stay the same instances for removal in onDestroyView.
     */
    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String le) {
            onMessageChanged(le);
        }
    };

    private Observer<ReaderDevice> stateObserver = new Observer<ReaderDevice>() {
        @Override
        public void onChanged(@Nullable ReaderDevice le) {
            onCardStateChanged(le);
        }
    };


    @Override
    protected void onOperationSucceeded(HuaweiCardOperationResult result) {
        dismissLoadingDialog();
        try {
            JSONObject obj = new JSONObject(result.getOosResult());
            RefundProgress refundProgress = new RefundProgress();
            try {
                refundProgress.setStage(RefundProgress.ProgressStage.valueOf(obj.optString("status")));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (obj.has("cardDataVO")) {
                CardData card = CardParser.parseCardData(obj.toString(), new CountAndAmount(), null);
                viewModel5.onCardEnquiryResult(card);
            } else {
                if (refundProgress.getStage() == RefundProgress.ProgressStage.INITIAL) { // still at initial stage, retry offered
                    showResultDialog(R.string.pro_refund_huawei_result_octopus_card_cannot_be_read, cardOperationText, R.string.retry, 0, 370, true);
                } else {
                    showRetryErrorDialog(getString(R.string.no_connection));
                }
            }
        } catch (Exception ex) {
            showRetryErrorDialog(getString(R.string.no_connection));
        }
    }



    @Override
    protected void setupOperation() {
        // The generic message is looked up once, so the error dialogs and the view model use the
        // same text.
        cardOperationText = getString(R.string.r_pro_refund_huawei_code_1);
        getString(R.string.r_pro_refund_huawei_code_47);
        cardOperationTextRes = R.string.r_pro_refund_huawei_code_other;

        // ViewModelProviders.of(this) scopes the view model to this fragment; the observers below
        // use the fragment as lifecycle owner, so they receive updates only while it is active.
        viewModel5 = ViewModelProviders.of(this).get(CardEnquiryViewModel.class);
        viewModel5.initialize(MimeRoFramework.MimeRoMode.TYPE_S2, "r_pro_refund_huawei_code_", cardOperationText, cardOperationTextRes, false, true);

        viewModel5.setTransactionId("e_tourist_card_pendingaction_result");
        callback = new TapResultObserver(this, this);
        viewModel5.getResultData().observe(this, callback);
        viewModel5.getErrorMessageData().observe(this, messageObserver);
        viewModel5.getCardResultData().observe(this, stateObserver);
        // Assumes the host activity is an NfcActivity, since any other host makes this cast throw
        // ClassCastException; it hands the host's NFC controller to the view model and switches it
        // on.
        viewModel5.setPollingController(((NfcActivity) requireActivity()).getNfcController());
        viewModel5.getPollingController().setEnabled(true);
    }


    /**
     * A negRes of 0 means no negative button, as in every call here; request is the code that
     * onActivityResult branches on (370, 372 or 373).
     */
    private void showResultDialog(int titleRes, String message, int posRes, int negRes, int request, boolean modal) {
        BaseAlertDialogFragment dialogFragment = AlertDialogFragment.newInstanceWithTarget(this, request, modal);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialogFragment);
        builder.setTitleResId(titleRes);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(posRes);
        if (negRes != 0) {
            builder.setNegativeLabelResId(negRes);

        }
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("ProactiveRefund onActivityResult=" + requestCode + " " + resultCode);
        // Any result from the success screen, including the code its Done button sets, is reported
        // upward as 251.
        if (requestCode == 250) {
                getActivity().setResult(251);
                getActivity().finish();
        } else if (requestCode == 370) { //exception
            if (resultCode == -1) {
                //yes retry
                restartOperation();
            } else {
                //cancel
                getActivity().setResult(252);
                getActivity().finish();
            }
        } else if (requestCode == 373) { //error
            //cancel
            getActivity().setResult(252);
            getActivity().finish();
        } else if (requestCode == 372) { //request update
            if (resultCode == -1) {
                //yes
                getActivity().setResult(252);
                getActivity().finish();
                // Called after finish with zero resources, so the host closes without a transition
                // animation.
                getActivity().overridePendingTransition(0, 0);
                AppHelper.openWebPage(getActivity());
            } else {
                //cancel
                getActivity().setResult(252);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        }
    }
}
