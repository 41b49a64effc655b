/*
 * Takes a card operation request through two child screens in turn, first an NFC checking screen
 * and then the screen that performs the chosen operation, and passes the final result code back to
 * the hosting activity. initArguments reads the request and an optional extra bundle from the
 * fragment arguments. onPostCreate checks NFC and either starts the checking screen or shows a
 * dialog. onActivityResult links checking to the operation using the card number the checking
 * screen returns. Request codes 230, 250 and 260 tell apart the checking screen, the operation
 * screen and the NFC dialog.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.content.Intent;
import android.os.Bundle;

import app.logging.Logger;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DeleteHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DeleteHuaweiCheckingActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.DollarHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.EnquiryHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.EnquiryHuaweiCheckingActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.FundTransferHuaweiCardOperationActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiCheckingActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.ProactiveRefundHuaweiCardOperationActivity;

import app.util.DeviceHelper;

import java.math.BigDecimal;

import bundle.CardOperationBundles;

public class HuaweiOperationFragment extends GeneralFragment {
    /**
     * Parcelable request read from the arguments; its operation type picks both the checking
     * activity and the operation activity.
     */
    private HuaweiCardOperationRequest cardOperationRequest;
    /**
     * Optional extra values handed unchanged to both child screens; it stays null when the
     * arguments lack the HUAWEI_CARD_OPERATION_BUNDLE key, and is then passed to
     * CardOperationBundles as null.
     */
    private Bundle operationBundle;


    @Override
    protected void initArguments() {
        super.initArguments();
        Bundle bundle = getArguments();
        Logger.debug("bundle parcelable=" + bundle.getParcelable("HUAWEI_CARD_OPERATION_REQUEST"));
        cardOperationRequest = bundle.getParcelable("HUAWEI_CARD_OPERATION_REQUEST");
        if (bundle.containsKey("HUAWEI_CARD_OPERATION_BUNDLE")) {
            operationBundle = bundle.getBundle("HUAWEI_CARD_OPERATION_BUNDLE");
            if (operationBundle != null && operationBundle.containsKey("AMOUNT")) {
                new BigDecimal(operationBundle.getString("AMOUNT"));
            }
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        Logger.debug("SamsungOperation nfc checking");
        boolean hasNfc = DeviceHelper.hasNfc(getActivity());
        // Both checks must pass: a device without NFC hardware and one with NFC switched off both
        // fall through to the same dialog.
        if (hasNfc && DeviceHelper.isNfcEnabled(getActivity())) {
            launchCheckingActivity();
            return;
        }
        Logger.debug("SamsungOperation nfc checking11");
        // Request code 260 ties this dialog's answer to the 260 branch of onActivityResult, which
        // opens NFC settings on the positive answer and closes the host either way.
        BaseAlertDialogFragment dialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 260, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialogFragment);
        builder.setMessageText(getString(R.string.main_page_nfc_is_turned_off_message));
        builder.setPositiveLabelResId(R.string.main_page_nfc_is_off_setting_button);
        builder.setNegativeLabelResId(R.string.generic_ok);
        dialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    /**
     * Enquiry and delete-with-refund each have their own checking screen, and every other type
     * uses the generic one; all three use request 230 and the same checking bundle, so
     * onActivityResult handles them the same way.
     */
    private void launchCheckingActivity() {
        switch (cardOperationRequest.getOperationType()) {
            case ENQUIRY_SO:
                Intent enquiryCheckageIntent = new Intent(getActivity(), EnquiryHuaweiCheckingActivity.class);
                enquiryCheckageIntent.putExtras(CardOperationBundles.createCheckingBundle(cardOperationRequest, operationBundle));
                startActivityForResult(enquiryCheckageIntent, 230);
                break;
            case DELETE_IMM_REFUND_SO:
                Intent deleteCheckingIntent = new Intent(getActivity(), DeleteHuaweiCheckingActivity.class);
                deleteCheckingIntent.putExtras(CardOperationBundles.createCheckingBundle(cardOperationRequest, operationBundle));
                startActivityForResult(deleteCheckingIntent, 230);
                break;
            default:
                Intent intent = new Intent(getActivity(), HuaweiCheckingActivity.class);
                intent.putExtras(CardOperationBundles.createCheckingBundle(cardOperationRequest, operationBundle));
                startActivityForResult(intent, 230);
                break;
        }
    }

    /**
     * Maps the operation type to its operation screen and starts it with request 250, adding the
     * card number the checking screen returned; for example a PROACTIVE_REFUND_SO request opens
     * ProactiveRefundHuaweiCardOperationActivity with a bundle built from the request, that card
     * number and operationBundle.
     */
    private void startOperationActivity(String cardNumber) {
        Class activityClass = null;
        switch (cardOperationRequest.getOperationType()) {
            case ENQUIRY_SO: {
                activityClass = EnquiryHuaweiCardOperationActivity.class;
                break;
            }
            case DELETE_IMM_REFUND_SO: {
                activityClass = DeleteHuaweiCardOperationActivity.class;
                break;
            }
            case OCTOPUS_DOLLAR_SO: {
                activityClass = DollarHuaweiCardOperationActivity.class;
                break;
            }
            case PROACTIVE_REFUND_SO: {
                activityClass = ProactiveRefundHuaweiCardOperationActivity.class;
                break;
            }
            case TOPUP_HWPAY_SO:
                activityClass = FundTransferHuaweiCardOperationActivity.class;
        }
        Intent intent = new Intent(getActivity(), activityClass);
        intent.putExtras(CardOperationBundles.createOperationBundle(cardOperationRequest, cardNumber, operationBundle));
        startActivityForResult(intent, 250);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult HuaweiOperationFragment=" + requestCode + " " + resultCode);
        // Checking screen: 231 means a card was read, so its CARD_NUMBER extra drives the second
        // step; 232 is passed up so the caller sees the cancel; any other result code leaves the
        // host open.
        if (requestCode == 230) {
            if (resultCode == 231) {
                String cardNumber = data.getStringExtra("CARD_NUMBER");
                startOperationActivity(cardNumber);
            } else if (resultCode == 232) {
                getActivity().setResult(232);
                getActivity().finish();
            }
        } else if (requestCode == 250) {
            if (resultCode == 252) {
                getActivity().setResult(252);
                getActivity().finish();
            } else if (resultCode == 255) {
                getActivity().setResult(255);
                getActivity().finish();
            } else if (resultCode == 251) {
                if (data != null) {
                    getActivity().setResult(251, data);
                } else {
                    getActivity().setResult(251);
                }
                getActivity().finish();
            } else if (resultCode == 253) {
                getActivity().setResult(253);
                getActivity().finish();
            } else if (resultCode == 254) {
                getActivity().setResult(254);
                getActivity().finish();
            }
        } else if (requestCode == 260) {
            if (resultCode == -1) {
                DeviceHelper.openNfcSettings(getActivity());
            }
            getActivity().setResult(232);
            getActivity().finish();
        }
    }
}
