/*
 * Runs a card enquiry as a Huawei card operation and turns its outcome into an activity result or
 * an alert. setupOperation builds a CardEnquiryViewModel, attaches three observers and enables
 * polling through the host NfcActivity's controller. onOperationSucceeded parses the operation's
 * JSON and, when it has "cardDataVO", passes the parsed CardData to the view model; a
 * TapResultObserver wrapping this fragment watches that view model's result data. Failure
 * callbacks close the loading dialog and show an alert whose request code later decides, in
 * onActivityResult, whether to restart or finish with 252 or 253. Success stores the card in
 * AppState and finishes with 251.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.card2.CardData;
import app.card2.CountAndAmount;
import app.mimero.MimeRoFramework;
import app.validation.AmountFormatter;
import app.logging.Logger;
import app.nfc.CardEnquiryViewModel;
import app.nfc.TapCardViewModel;
import app.nfc.TapResultObserver;
import app.card.CardParser;
import app.net.ReaderDevice;
import core2.AppState;
import core2.BusyFlag;
import app.util.AppHelper;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.RefundProgress;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.NfcActivity;

import org.json.JSONObject;

public class EnquiryHuaweiCardOperationFragment extends HuaweiCardOperationFragment implements TapCardViewModel.TapCallback<CardData> {

    /**
     * Card parsed from the latest operation result in onOperationSucceeded, just before it is
     * handed to the view model.
     */
    private CardData cardData;

    /**
     * Prefix for the error text of the operation-result alerts, for example enquiryCode +
     * "[oct-101-" + statusCode + "]"; assigned in setupOperation.
     */
    private String enquiryCode;
    private int otherCodeResId;
    private CardEnquiryViewModel viewModel;

    private TapResultObserver statusObserver;

    /**
     * Kept as a field so onDestroyView can remove the same instance it added; onMessageChanged has
     * an empty body in this class.
     */
    private Observer<String> messageObserver = new Observer<String>() {
        @Override
        public void onChanged(@Nullable String s) {
            onMessageChanged(s);
        }
    };
    /**
     * Same pattern as messageObserver, for the view model's card result data; onStateChanged is
     * empty here.
     */
    private Observer<ReaderDevice> stateObserver = new Observer<ReaderDevice>() {
        @Override
        public void onChanged(@Nullable ReaderDevice readerDevice) {
            onStateChanged(readerDevice);
        }
    };

    /**
     * The dialog targets this fragment with requestCode, so its outcome is handled in
     * onActivityResult under that code. Passing 0 as negativeLabelResId leaves out the negative
     * button.
     */
    private void showAlertDialog(int titleResId, String messageText, int positiveLabelResId,
                                 int negativeLabelResId, int requestCode, boolean cancelable) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(
                this, requestCode, cancelable);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setTitleResId(titleResId);
        builder.setMessageText(messageText);
        builder.setPositiveLabelResId(positiveLabelResId);
        // Only the INITIAL-stage alert in onOperationSucceeded passes a negative label (cancel);
        // every other caller passes 0.
        if (negativeLabelResId != 0) {
            builder.setNegativeLabelResId(negativeLabelResId);
        }
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    public void onCardOperationException(boolean isUiAvailable) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title, getString(R.string.enquiry_huawei_result_octopus_card_cannot_be_read),
                R.string.generic_ok, 0, 340, true);
    }

    @Override
    public void onNotRegistered(CardData cardData, String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showRetryDialog();
    }

    /**
     * Stores the card in AppState before finishing with 251; overridePendingTransition(0, 0) after
     * finish turns off the exit animation.
     */
    @Override
    public void onSuccessResult(CardData cardData) {
        dismissLoadingDialog();
        AppState.getInstance().setConfig(cardData);
        getActivity().setResult(251);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void onSslUnverified() {
        dismissLoadingDialog();
        showAlertDialog(R.string.proxy_error_title, getString(R.string.proxy_error_message),
                R.string.generic_ok, 0, 340, true);
    }

    @Override
    public void onBadTap(boolean isUiAvailable, String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                AmountFormatter.format(messageCode, messageDescription), R.string.generic_ok, 0, 340, true);
    }

    @Override
    protected String getDialogMessage() {
        return getString(R.string.r_enquiry_huawei_code_60);
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.enquiry_huawei_result_exception_title);
    }

    @Override
    public void onGenericError(String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                AmountFormatter.format(messageCode, messageDescription), R.string.generic_ok, 0, 340, true);
    }

    /**
     * Three outcomes: JSON with "cardDataVO" goes on to the view model, JSON without it gives an
     * oct-100 or oct-101 alert depending on the stage, and any exception gives oct-102.
     */
    @Override
    protected void onOperationSucceeded(HuaweiCardOperationResult huaweiCardOperationResult) {
        try {
            Logger.debug("response.getOosResult()=" + huaweiCardOperationResult.getOosResult());
            // A null oos result throws here and is handled by the outer catch as an oct-102 alert.
            JSONObject jsonObject = new JSONObject(huaweiCardOperationResult.getOosResult().toString());

            RefundProgress refundProgress = new RefundProgress();
            try {
                // valueOf throws for a missing or unknown status; the exception is swallowed so
                // the rest of the JSON is still processed.
                refundProgress.setStage(RefundProgress.ProgressStage.valueOf(jsonObject.optString("status")));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jsonObject.has("cardDataVO")) {
                // The whole JSON string is handed to the parser, not only the "cardDataVO" member.
                refundProgress.setDetail(CardParser.parseCardData(jsonObject.toString(), new CountAndAmount(), null));
                cardData = refundProgress.getDetail();

                // The loading dialog stays open here; the callbacks reached through the view model
                // dismiss it.
                viewModel.onCardEnquiryResult(cardData);
            } else {
                dismissLoadingDialog();
                // An INITIAL stage shows retry and cancel under code 340, so retry restarts the
                // operation; any other stage, including one left unset, shows OK under 342, which
                // finishes the activity.
                if (refundProgress.getStage() == RefundProgress.ProgressStage.INITIAL) {
                    showAlertDialog(R.string.enquiry_huawei_result_octopus_card_cannot_be_read,
                            enquiryCode + "[oct-100-" + statusCode + "]", R.string.retry, R.string.cancel,
                            340, true);
                } else {
                    showAlertDialog(R.string.enquiry_huawei_result_octopus_card_cannot_be_read,
                            enquiryCode + "[oct-101-" + statusCode + "]", R.string.generic_ok, 0,
                            342, true);
                }
            }
        } catch (Exception e) {
            dismissLoadingDialog();
            e.printStackTrace();
            showAlertDialog(R.string.enquiry_huawei_result_octopus_card_cannot_be_read,
                    enquiryCode + "[oct-102-" + statusCode + "]", R.string.generic_ok, 0,
                    342, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 342 always finishes with 252. 340 restarts on RESULT_OK and otherwise finishes with 252.
        // 341 (update required) reports 253 whatever the result.
        if (requestCode == 342) {
            getActivity().setResult(252);
            getActivity().finish();
        } else if (requestCode == 340) {
            if (resultCode == Activity.RESULT_OK) {
                restartOperation();
            } else {
                getActivity().setResult(252);
                getActivity().finish();
            }
        } else if (requestCode == 341) {
            if (resultCode == Activity.RESULT_OK) {
                // With a target fragment, this fragment is popped and the target receives 253
                // under its own request code; without one, the activity finishes with 253.
                if (getTargetFragment() != null) {
                    getFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 253, null);
                } else {
                    getActivity().setResult(253);
                    getActivity().finish();
                }
                // Only the OK branch opens the web page, after the result is delivered.
                AppHelper.openWebPage(getActivity());
            } else {
                if (getTargetFragment() != null) {
                    getFragmentManager().popBackStack();
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 253, null);
                } else {
                    getActivity().setResult(253);
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // viewModel stays null if setupOperation never ran.
        if (viewModel != null) {
            viewModel.getResultData().removeObserver(statusObserver);
            viewModel.getErrorMessageData().removeObserver(messageObserver);
            viewModel.getCardResultData().removeObserver(stateObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (viewModel != null) {
            viewModel.releaseMediaPlayer();
        }
    }

    @Override
    public void onUpdateRequired(String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                AmountFormatter.format(messageCode, messageDescription), R.string.update, 0, 341, true);
    }

    /**
     * initialize must come before the observers are attached and polling is enabled. The cast
     * throws ClassCastException when the host activity is not an NfcActivity.
     */
    @Override
    protected void setupOperation() {
        enquiryCode = getString(R.string.r_enquiry_huawei_code_1);
        otherCodeResId = R.string.r_enquiry_huawei_code_other;
        viewModel = ViewModelProviders.of(this).get(CardEnquiryViewModel.class);
        // The "r_enquiry_huawei_code_" prefix and otherCodeResId are passed together with
        // enquiryCode.
        viewModel.initialize(MimeRoFramework.MimeRoMode.TYPE_S2, "r_enquiry_huawei_code_", enquiryCode, otherCodeResId, true, true);
        viewModel.setTransactionId("e_tourist_card_enquiry");

        statusObserver = new TapResultObserver(this);
        viewModel.getResultData().observe(this, statusObserver);
        viewModel.getErrorMessageData().observe(this, messageObserver);
        viewModel.getCardResultData().observe(this, stateObserver);

        // Polling uses the activity's NFC controller, so its enabled state belongs to the host
        // activity.
        viewModel.setPollingController(((NfcActivity) requireActivity()).getNfcController());
        viewModel.getPollingController().setEnabled(true);
    }

    @Override
    public void onWriteCardError(String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                AmountFormatter.format(messageCode, messageDescription), R.string.generic_ok, 0, 340, true);
    }

    @Override
    public void onIoError(boolean isUiAvailable) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title, getString(R.string.enquiry_huawei_result_octopus_card_cannot_be_read),
                R.string.generic_ok, 0, 340, true);
    }

    @Override
    public void onSocketTimeout(boolean isUiAvailable) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title, getString(R.string.enquiry_huawei_result_octopus_card_cannot_be_read),
                R.string.generic_ok, 0, 340, true);
    }

    /**
     * When BusyFlag is set, the usual 340 alert is shown. If showing it throws
     * IllegalStateException, or when not busy, polling is turned off and no alert appears.
     */
    @Override
    public void onCountDownTimeout(boolean isUiAvailable, String target) {
        Logger.debug("dismissDialogWhenTimeoutDialog");
        dismissLoadingDialog();
        if (BusyFlag.getInstance().isBusy()) {
            try {
                Logger.debug("dismissDialogWhenTimeoutDialog 22");
                showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                        getString(R.string.enquiry_huawei_result_octopus_card_cannot_be_read),
                        R.string.generic_ok, 0, 340, true);
            } catch (IllegalStateException e) {
                // the dialog cannot be shown in the current fragment state
                viewModel.getPollingController().setEnabled(false);
            }
        } else {
            viewModel.getPollingController().setEnabled(false);
        }
    }

    @Override
    public void onInputIncorrect(String messageCode, String messageDescription) {
        dismissLoadingDialog();
        showAlertDialog(R.string.enquiry_huawei_result_exception_title,
                AmountFormatter.format(messageCode, messageDescription), R.string.generic_ok, 0, 340, true);
    }

    /**
     * Empty hooks called by stateObserver and messageObserver.
     */
    public void onStateChanged(ReaderDevice readerDevice) {
    }

    public void onMessageChanged(String s) {
    }
}
