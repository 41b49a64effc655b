/*
 * Drives card issuing from a fragment; a subclass supplies the fragment, the shared provisioning
 * state and a success hook. startObserving binds resultObserver to IssueCardViewModel and must run
 * before issueCard. issueCard records the card number and source, sets the step to ISSUE_CARD_API
 * and calls the view model. resultObserver logs analytics and shows a retry alert on failure, or
 * calls onSuccess. onActivityResult handles returns from settings screens and dialogs, either
 * retrying the issue or dropping the pending issue and posting a refresh kill result.
 */
package huawei.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import analytics.AnalyticsManager;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import kotlin.Unit;

import core2.AppState;
import core2.StringResourceHelper;

import function.Callback;

import observer.ErrorObserver;

import provision.HuaweiProvisionViewModelBase;

import viewmodel.IssueCardViewModel;

import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;

public abstract class HuaweiFragmentHelper {
    /**
     * Set by startObserving; issueCard dereferences it, so startObserving has to run first.
     */
    private IssueCardViewModel viewModel;
    /**
     * Remembered by issueCard so onIssueCardRequested can retry with the same card and source
     * after a settings screen or the retry dialog.
     */
    private String cardNumber;
    private CardSource sourceType;

    /**
     * Removes the pending issue's entry from the issue store and commits. This happens only when
     * the state, the pending issue and its id are all present; otherwise nothing happens.
     */
    public void clearPendingState() {
        if (getState() != null && getState().getPendingIssue() != null && !TextUtils.isEmpty(getState().getPendingIssue().getId())) {
            getState().getIssueStore().remove(getState().getPendingIssue().getId());
            getState().getIssueStore().commit();
        }
    }


    /**
     * Retries only while the step is ISSUE_CARD_API, which issueCard sets; other steps are
     * ignored. A wait dialog is shown before reissuing with the stored card number and source.
     */
    public  void onIssueCardRequested() {
        switch (getState().getStep()) {
            case ISSUE_CARD_API:
                getFragment().showLoadingDialogWithMessage(false, getFragment().getString(com.brabeto.tourist.R.string.please_wait));
                issueCard(cardNumber, sourceType);
                break;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104 and 105 are the request codes HuaweiUtils uses for the app settings and NFC settings
        // screens, so returning from either retries the issue whatever the resultCode.
        if (requestCode == 105 || requestCode == 104) {
            onIssueCardRequested();
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                HuaweiUtils.openAppSettings(getFragment());
            } else {
                clearPendingState();
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
            }
        } else if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                HuaweiUtils.openNfcSettings(getFragment());
            } else {
                clearPendingState();
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
            }
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                onIssueCardRequested();
            } else {
                clearPendingState();
                AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
            }
        }
    }

    /**
     * Result type 25 counts as success. Any other type puts the error code under "result" in an
     * analytics event named by card source; sources other than the two checked log nothing. It
     * then shows a message looked up by error code, falling back to a generic string, with a retry
     * button and id 13. For example, error code 7 looks up the resource named huawei_error_code_7.
     */
    private Observer resultObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            getFragment().dismissLoadingDialog();
            if (result.getResultType() != 25) {

                Bundle b = new Bundle();
                b.putInt("result", result.getBaseResult().getErrorCode());
                if (HuaweiFragmentHelper.this.sourceType == CardSource.CLIENT_SDK) {
                    AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance, "e_tourist_addoctopus_result", AnalyticsManager.EventType.RESULT, b);
                } else if (HuaweiFragmentHelper.this.sourceType == CardSource.READER_MODE) {
                    AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance, "e_tourist_transfer_result", AnalyticsManager.EventType.RESULT, b);
                }

                StringResourceHelper helper = new StringResourceHelper(getFragment().getContext(), "huawei_error_code_" + result.getBaseResult().getErrorCode());
                helper.setDefaultResource(com.brabeto.tourist.R.string.huawei_generic_huawei_error);
                showAlertDialog(helper.getString() + HuaweiUtils.formatErrorMessage(result), com.brabeto.tourist.R.string.retry, 13);
            } else {
                onSuccess();
            }
            return null;
        }
    });

    protected abstract void onSuccess();

    protected abstract HuaweiProvisionViewModelBase getState();

    protected abstract GeneralFragment getFragment();

    /**
     * Does nothing if startObserving never ran.
     */
    public void stopObserving() {
        if (viewModel != null) {
            viewModel.getResult().removeObserver(resultObserver);
        }
    }

    /**
     * The view model is scoped to the fragment, so it is shared within that scope and the observer
     * follows the fragment's lifecycle. State initialization comes last, after the observer is
     * attached.
     */
    public void startObserving() {
        viewModel = ViewModelProviders.of(getFragment()).get(IssueCardViewModel.class);
        viewModel.getResult().observe(getFragment(), resultObserver);
        getState().initialize();
    }

    public void showErrorMessage(int messageResId, int callbackId) {
        showAlertDialog(getFragment().getString(messageResId), com.brabeto.tourist.R.string.generic_ok, callbackId);
    }

    public void showAlertMessage(String message, int callbackId) {
        showAlertDialog(message, com.brabeto.tourist.R.string.generic_ok, callbackId);
    }

    /**
     * Builds a warning-icon alert targeted at the fragment and tagged with callbackId, the same id
     * values that onActivityResult branches on, such as 13 for retry.
     */
    public  void showAlertDialog(String message, int positiveResid, int callbackId) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(getFragment(), callbackId, true);

        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(com.brabeto.tourist.R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(positiveResid);

        alertDialogFragment.show(getFragment().getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }



    /**
     * Fields and step are set before the view model call so that later results and activity
     * returns can retry with them. Issuer, product and applet ids come from the state's current
     * issue request.
     */
    public void issueCard(String cardNumber, CardSource sourceType) {
        this.cardNumber = cardNumber;
        this.sourceType = sourceType;
        getState().setStep(HuaweiProvisionViewModelBase.Step.ISSUE_CARD_API);
        viewModel.issueCard(cardNumber, getState().getIssueRequest().getIssuerId(), getState().getIssueRequest().getProductId(), getState().getIssueRequest().getAppletAid(), sourceType);
    }

}
