/*
 * Runs the delete step of a Huawei wallet card operation and reports the outcome to the host
 * activity. Once the base class supplies a request signature, performAuthentication passes it to
 * the HuaweiOperationManager, and both of its callbacks store operationResult and call
 * startCardCheck. handleOperationResult and handleSdkError then read that stored operationResult.
 * A nonzero error code shows a Huawei error dialog under request code 13, and a zero code finishes
 * the activity with 251 and a result bundle. An operation still in progress is checked again every
 * 500 ms for up to 10 seconds before a retry dialog appears.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.crypto.RequestSignature;

import app.error.BaseError;
import app.error.OwletError;

import app.balance.CurrencyInfo;

import app.logging.Logger;

import app.result.JsonCardRecord;

import analytics.AnalyticsManager;

import core.AppConfig;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.StringResourceHelper;

import huawei.nfc.HuaweiUtils;

import app.wallet.BaseViewModelResult;

import org.json.JSONException;

import bundle.CardOperationBundles;

import huawei.operation.HuaweiOperationManager;

public class DeleteHuaweiCardOperationFragment extends HuaweiCardOperationFragment {

    /**
     * Created in initHelper and used to send the request and show Huawei error dialogs; the
     * lifecycle callbacks below check it for null because it exists only after initHelper.
     */
    private HuaweiOperationManager helper;

    @Override
    protected void initHelper(){
        // The anonymous helper hands back this fragment as its owner. observeViewModel() is only called once
        // that binding exists.
        helper = new HuaweiOperationManager() {
            @Override
            protected GeneralFragment getFragment() {
                return DeleteHuaweiCardOperationFragment.this;
            }
        };
        helper.observeViewModel();
    }

    /**
     * Nothing needs preparing here, since the delete request is sent from performAuthentication.
     */
    @Override
    protected void setupOperation() {

    }

    @Override
    protected void onAlertResult(int requestCode) {
        // The value passed in is compared with RESULT_OK: a positive answer restarts the whole
        // operation, and anything else gives up and finishes with 252.
        if (requestCode == Activity.RESULT_OK){
            restartOperation();
        }
        else{
            this.getActivity().setResult(252);
            this.getActivity().finish();
        }
    }

    @Override
    protected void handleErrorResult(int requestCode, int resultCode) {
        // Request code 13 is the one passed to showErrorDialog in this class. So only a dismissed
        // Huawei error dialog triggers the refresh notification.
        if (requestCode == 13) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        }
    }

    @Override
    protected String getDialogMessage(){
        return getString(R.string.r_delete_huawei_code_60);
    }

    @Override
    protected String getDialogTitle(){
        return getString(R.string.delete_huawei_result_octopus_card_cannot_be_read);
    }

    @Override
    protected void onOperationSucceeded(HuaweiCardOperationResult result) {
        dismissLoadingDialog();
        try {
            // The JsonCardRecord here only builds a log line; a result text it cannot parse is
            // only printed.
            Logger.debug("executeCardOperationResponse"+new JsonCardRecord(null,result.getOosResult()).getResult());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Huawei result travels back in the bundle, and 251 is the result code this fragment
        // uses only on success.
        Intent intent = new Intent();
        intent.putExtras(CardOperationBundles.createHuaweiResultBundle(result));
        this.getActivity().setResult(251,intent);
        this.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult="+requestCode+" "+resultCode);
        if(helper!=null)
            helper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(helper!=null)
            helper.onDestroy();
    }

    @Override
    public void handleException(BaseError baseError) {
        dismissLoadingDialog();
        new ErrorHandlingManager() {
            @Override
            protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                return super.isErrorHandled(owletError,currencyInfo);
            }

            @Override
            protected void showErrorDialogResource(GeneralActivity generalActivity, int messageResourceId, boolean isLastTransaction) {
                showWarningDialog(getString(messageResourceId));
            }

            @Override
            protected void showErrorDialog(GeneralActivity generalActivity, String message, boolean isLastTransaction) {
                showWarningDialog(message);
            }
        }.handleErrorFromFragment(baseError, this, true);
    }

    @Override
    public void handleSdkError(BaseError baseError) {
        // A nonzero code is looked up as a string resource named by the code, e.g. code 5 gives
        // "huawei_error_code_5", falling back to the generic Huawei message if no such resource
        // exists. The formatted details are appended, and request code 13 makes handleErrorResult
        // post the refresh notice when the dialog closes.
        if (operationResult.getBaseResult().getErrorCode() != 0) {
            dismissLoadingDialog();
            StringResourceHelper stringResourceHelper = new StringResourceHelper(getContext(),
                    "huawei_error_code_" + operationResult.getBaseResult().getErrorCode());
            stringResourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
            helper.showErrorDialog(stringResourceHelper.getString() + HuaweiUtils.formatErrorMessage(operationResult),13);
        }
        else {
            new ErrorHandlingManager() {

                @Override
                protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                    if (owletError.getErrorCode() == OwletError.ErrorCode.CardOperationInProgressException) {
                        // The first in-progress error stamps the start time and later ones keep
                        // it. With the first error at t=0, checks run again at about 0.5 s, 1 s
                        // and so on, and the first error seen at 10 s or later shows the retry
                        // dialog. Resetting the stamp to 0 gives the next attempt a fresh
                        // 10-second window.
                        if (operationStartTime == 0) {
                            operationStartTime = System.currentTimeMillis();
                        }
                        Logger.debug("exceptionCaseErrorHandle" + System.currentTimeMillis());
                        Logger.debug("exceptionCaseErrorHandle" + operationStartTime);
                        if (System.currentTimeMillis() - operationStartTime < 10000) {
                            retryHandler.postDelayed(() -> retryCheck(), 500);
                        }
                        else {
                            dismissLoadingDialog();
                            showRetryErrorDialog(buildErrorMessage(owletError,
                                requireActivity()));
                            operationStartTime = 0;
                        }
                    } else {
                        dismissLoadingDialog();
                        showRetryErrorDialog(buildErrorMessage(owletError,
                                requireActivity()));
                        operationStartTime = 0;
                    }
                    // Returning true tells the manager the error is dealt with here, in both the
                    // retry and the dialog branches.
                    return true;
                }

                // Shows the loading dialog again before re-running the card check, because the
                // error path does not dismiss it while retries continue.
                private void retryCheck() {
                    showLoadingDialog(false);
                    startCardCheck();
                }

                // Connection and timeout failures skip the retry loop and clear the start time, so
                // a later retry starts timing from zero.
                @Override
                protected boolean isNoConnectionHandled() {
                    dismissLoadingDialog();
                    showRetryErrorDialog(getString(R.string.no_connection));
                    operationStartTime = 0;
                    return true;
                }

                @Override
                protected boolean isTimeoutHandled() {
                    dismissLoadingDialog();
                    showRetryErrorDialog(getString(R.string.system_timeout));
                    operationStartTime = 0;
                    return true;
                }
            }.handleErrorFromFragment(baseError,this,true);
        }
    }

    @Override
    public void handleOperationResult(HuaweiCardOperationResult result) {
        // The decision uses the stored operationResult from performAuthentication's callback
        // rather than the parameter; the parameter is only kept as huaweiResult and passed to
        // onOperationSucceeded.
        if (operationResult.getBaseResult().getErrorCode() != 0) {
            dismissLoadingDialog();
            StringResourceHelper stringResourceHelper = new StringResourceHelper(getContext(), "huawei_error_code_" + operationResult.getBaseResult().getErrorCode());
            stringResourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
            helper.showErrorDialog(stringResourceHelper.getString() + HuaweiUtils.formatErrorMessage(operationResult),13);
        }
        else {
            huaweiResult = result;
            onOperationSucceeded(result);
        }
    }

    @Override
    protected void performAuthentication(RequestSignature requestSignature){
        // The uuid is kept on the fragment, and the loading dialog is closed before the Huawei
        // wallet flow takes over the screen.
        uuid = requestSignature.getUuid();
        dismissLoadingDialog();
        Logger.debug("SamsungPayLog cardId="+this.cardNumber);
        Logger.debug("SamsungPayLog uuid="+this.uuid);
        // The signature's timestamp, certificate id, signed data and sign type are all passed
        // separately, alongside the app id and the prepared cardOperationRequest.
        helper.executeCardOperation(AppConfig.getInstance().getAppId(),cardOperationRequest,requestSignature,
                requestSignature.getTimestamp(),requestSignature.getCertId(),
                requestSignature.getSignData(),
                requestSignature.getSignType(),new HuaweiOperationManager.DeleteCallback(){
                    @Override
                    public void onSuccess(BaseViewModelResult result) {
                        operationResult = result;
                        startCardCheck();
                    }

                    @Override
                    public void onFailure(BaseViewModelResult result) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("result", result.getBaseResult().getErrorCode());
                        AnalyticsManager.getInstance().logEventWithBundle(requireActivity(), "e_tourist_card_refund_result", AnalyticsManager.EventType.RESULT, bundle);
                        operationResult = result;
                        startCardCheck();
                    }
                });
    }
}
