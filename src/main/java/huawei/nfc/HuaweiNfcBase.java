/*
 * Checks whether the device is ready for NFC card issuing before issuing starts. startObserving
 * binds resultObserver to the fragment's NfcReadyViewModel. startIssue then stores a callback and
 * asks the view model to check readiness for a card number. The observer calls onNfcReady on
 * result type 18, shows a permission or NFC-off prompt whose positive answer opens a settings
 * screen through onActivityResult, and otherwise shows an alert.
 */
package huawei.nfc;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import kotlin.Unit;

import core2.StringResourceHelper;

import observer.ErrorObserver;

import viewmodel.NfcReadyViewModel;

import app.wallet.BaseViewModelResult;

public  abstract  class HuaweiNfcBase {
    private NfcReadyViewModel viewModel;
    /**
     * Replaced on each startIssue; the observer calls whichever was stored last.
     */
    private HuaweiNfcBase.Callback callback;

    public abstract GeneralFragment getFragment();

    /**
     * Needs startObserving first, since viewModel is only set there.
     */
    public void startIssue(String cardNumber, HuaweiNfcBase.Callback callback) {
        this.callback = callback;
        viewModel.checkReady(cardNumber);
    }

    /**
     * Only positive answers act: 11 opens the app settings and 12 the NFC settings; other results
     * do nothing here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            HuaweiUtils.openAppSettings(getFragment());
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            HuaweiUtils.openNfcSettings(getFragment());
        }
    }

    private Observer resultObserver = new ErrorObserver<>(new function.Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            getFragment().dismissLoadingDialog();
            // Type 3 uses callback id 0, which no branch of onActivityResult handles. Unknown
            // types show an error-code message with id 13, looked up the same way as in
            // HuaweiFragmentHelper.
            switch (result.getResultType()) {
                case 18:
                    callback.onNfcReady();
                    break;
                case 2:
                    showErrorMessage(com.brabeto.tourist.R.string.huawei_request_permission_text, 11);
                    break;
                case 1:
                    showErrorMessage(com.brabeto.tourist.R.string.main_page_nfc_is_turned_off_message, 12);
                    break;
                case 3:
                    showErrorMessage(com.brabeto.tourist.R.string.huawei_default_nfc_setting_text, 0);
                    break;
                default:
                    StringResourceHelper helper = new StringResourceHelper(getFragment().getContext(), "huawei_error_code_" + result.getBaseResult().getErrorCode());
                    helper.setDefaultResource(com.brabeto.tourist.R.string.huawei_generic_huawei_error);
                    showAlertDialog(helper.getString() + HuaweiUtils.formatErrorMessage(result), com.brabeto.tourist.R.string.generic_ok, 13);
            }
            return null;
        }
    });

    /**
     * Also checks that the result LiveData exists before removing the observer, so it does nothing
     * before startObserving.
     */
    public void stopObserving() {
        if (viewModel != null&&viewModel.getResult()!=null) {
            viewModel.getResult().removeObserver(resultObserver);
        }
    }

    public void startObserving() {
        viewModel = ViewModelProviders.of(getFragment()).get(NfcReadyViewModel.class);
        viewModel.getResult().observe(getFragment(), resultObserver);
    }


    public void showErrorMessage(int messageResId, int callbackId) {
        showAlertDialog(getFragment().getString(messageResId), com.brabeto.tourist.R.string.generic_ok, callbackId);
    }

    /**
     * Same dialog setup as in HuaweiFragmentHelper, but without the warning icon.
     */
    public void showAlertDialog(String message, int positiveResid, int callbackId) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(getFragment(), callbackId, true);

        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(positiveResid);
        alertDialogFragment.show(getFragment().getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }
    public interface Callback {
        void onNfcReady();
    }

}
