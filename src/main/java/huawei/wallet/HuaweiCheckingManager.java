/*
 * Runs a Huawei NFC and wallet readiness check for a fragment and turns each outcome into a
 * dialog, a settings screen, a Huawei Wallet authorisation request or a callback. Subclasses
 * supply the fragment and whether authorisation is already in place. Call observeViewModel first,
 * so the fragment-scoped view model exists and its LiveData feeds resultObserver. Then
 * startChecking stores the payment details, sets awaitingResult and starts the check. Result types
 * 1, 2 and 3, and unknown errors, show a dialog whose target code later returns through
 * onActivityResult. Type 9 opens the wallet, whose reply arrives with request code 290.
 */
package huawei.wallet;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import core.AppConfig;
import kotlin.Unit;
import function.Callback;
import huawei.nfc.HuaweiUtils;
import java.math.BigDecimal;
import app.logging.Logger;
import observer.ErrorObserver;
import core2.StringResourceHelper;
import app.wallet.BaseViewModelResult;
import app.wallet.QueryTrafficCardInfoResult;
import viewmodel.CheckingViewModel;

public abstract class HuaweiCheckingManager {

    /**
     * Assigned only in observeViewModel; startChecking calls check() on it directly, so
     * observeViewModel must run first or startChecking throws NullPointerException.
     */
    private CheckingViewModel viewModel;
    /**
     * Held from startChecking until launchWalletAuth appends it to the wallet URL; null leaves the
     * amount parameter out.
     */
    protected BigDecimal amount;
    protected String productDesc;
    protected String bizType;
    protected String cardCurrency;
    /**
     * Called with null when the wallet returns AuthResultCode 0, or straight away when
     * isAlreadyAuthorized() is true.
     */
    protected ResultCallback callback;
    /**
     * True from startChecking until the type-9 branch clears it, so onActivityResult reads a
     * request code as a dialog target code only while this is set.
     */
    protected boolean awaitingResult;

    /**
     * observeViewModel registers whatever this returns, so a subclass can replace the whole result
     * mapping by overriding it.
     */
    protected Observer getResultObserver() {
        return resultObserver;
    }

    /**
     * Every branch dismisses the loading dialog that startChecking showed before it shows a dialog
     * or starts the wallet, so the spinner never stays under either.
     */
    private Observer resultObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            Logger.debug("huaweiCheckingManager 2 "+result.getResultType());
            switch (result.getResultType()) {
                case 3: {
                    Logger.debug("huaweiCheckingManager 6");
                    getFragment().dismissLoadingDialog();
                    showMessageResource(R.string.huawei_default_nfc_setting_text, 13);
                    break;
                }
                case 1: {
                    Logger.debug("huaweiCheckingManager 4");
                    getFragment().dismissLoadingDialog();
                    showMessageResource(R.string.main_page_nfc_is_turned_off_message, 12);
                    break;
                }
                case 2: {
                    Logger.debug("huaweiCheckingManager 5");
                    getFragment().dismissLoadingDialog();
                    showMessageResource(R.string.huawei_request_permission_text, 11);
                    break;
                }
                case 9: {
                    Logger.debug("huaweiCheckingManager 3");
                    awaitingResult = false;
                    getFragment().dismissLoadingDialog();
                    launchWalletAuth(result);
                    break;
                }
                default:{
                    Logger.debug("huaweiCheckingManager 7");
                    getFragment().dismissLoadingDialog();
                    // Builds a resource name from the error code, for example code 5 gives
                    // "huawei_error_code_5"; the helper falls back to the generic Huawei error
                    // string when no such resource exists.
                    String errorStr = "huawei_error_code_" + result.getBaseResult().getResultCode();
                    StringResourceHelper resourceHelper = new StringResourceHelper(getFragment().getContext(),errorStr);
                    resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                    showAlertDialog(resourceHelper.getString()+ HuaweiUtils.formatErrorMessage(result), 13);
                }
            }
            return null;
        }
    });

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("huaweiCheckingManager 11"+awaitingResult);
        Logger.debug("huaweiCheckingManager 11.5"+data);

        // While a check is pending, the request code is read as the target code of the dialog just
        // shown. The flag is cleared so each reply is handled once, except that 11 and 12 keep it
        // for the return from the settings page they open (104 or 105).
        if (awaitingResult) {
            awaitingResult = requestCode == 11 || requestCode == 12;
            if (requestCode == 11) {
                Logger.debug("huaweiCheckingManager 12");
                HuaweiUtils.openAppSettings(getFragment());
            } else if (requestCode == 12) {
                Logger.debug("huaweiCheckingManager 13");
                HuaweiUtils.openNfcSettings(getFragment());
            } else if (requestCode == 105
                    || requestCode == 104
                    || requestCode == 104) {
                Logger.debug("huaweiCheckingManager 14");
                // Result code 232 is set before finish() so the calling activity receives it when
                // this screen closes.
                getFragment().getActivity().setResult(232);
                getFragment().getActivity().finish();
            } else if (requestCode == 13) {
                Logger.debug("huaweiCheckingManager 15");
                getFragment().getActivity().setResult(232);
                getFragment().getActivity().finish();
            }
        } else if (requestCode == 290) {
            // A null intent, a missing extra (read as -1) and any non-zero code are all treated as
            // failure and close the activity with 232.
            if (data != null) {
                int authResult = data.getIntExtra("AuthResultCode", -1);
                if (authResult == 0) {
                    Logger.debug("huaweiCheckingManager 18");
                    // The callback gets null, not the result, so it only learns that authorisation
                    // succeeded.
                    callback.onResult(null);
                } else {
                    Logger.debug("huaweiCheckingManager 17");
                    getFragment().getActivity().setResult(232);
                    getFragment().getActivity().finish();
                }
            } else {
                Logger.debug("huaweiCheckingManager 17");
                getFragment().getActivity().setResult(232);
                getFragment().getActivity().finish();
            }
        }
    }

    /**
     * The null check makes this a no-op when observeViewModel never ran.
     */
    public void onDestroy() {
        if (viewModel != null)
            viewModel.getResultLiveData().removeObserver(resultObserver);
    }

    protected void launchWalletAuth(BaseViewModelResult result) {
        // When authorisation is already in place the wallet is skipped and the callback fires at
        // once, just as on a successful 290 reply.
        if(!isAlreadyAuthorized()) {
            Logger.debug("huaweiCheckingManager 8" + amount + " "+productDesc+" "+bizType+" "+cardCurrency);

            // Asks Huawei Wallet to authorise the transit card; the answer comes back with request code 290
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String amountStr = "";
            String productDescStr = "";
            String bizTypeStr = "";
            String cardCurrencyStr = "";
            if (amount != null)
                amountStr = "&amount=" + amount.multiply(BigDecimal.TEN).toPlainString();

            if (!TextUtils.isEmpty(productDesc))
                productDescStr = "&productDesc=" + Uri.encode(productDesc);

            if (!TextUtils.isEmpty(bizType))
                bizTypeStr = "&bizType=" + Uri.encode(bizType);

            if (!TextUtils.isEmpty(cardCurrency))
                cardCurrencyStr = "&cardCurrency=" + Uri.encode(cardCurrency);

            // The result's base result must be a QueryTrafficCardInfoResult, or this cast throws
            // ClassCastException.
            String logicCardNo = ((QueryTrafficCardInfoResult) result.getBaseResult()).getData().getLogicCardNo();
            String issuerId = AppConfig.getInstance().getHuaweiIssuerId();
            String url = "wallet://com.huawei.wallet/openwallet?action=transit.open&goal=onlinepay.auth&action=transit.auth&issuerID=" + issuerId + "&logicCardNo="+logicCardNo + bizTypeStr + amountStr + productDescStr + cardCurrencyStr;
            Logger.debug("huaweiCheckingManager full url= " + url);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // The type-9 branch clears awaitingResult before calling here, so the reply takes the
            // 290 branch of onActivityResult and not the dialog branch.
            getFragment().startActivityForResult(intent, 290);
        }else{
            callback.onResult(null);
        }
    }

    public void observeViewModel(){
         // ViewModelProviders.of(fragment) gives the fragment's own view model instance, and
         // observing with the fragment as lifecycle owner stops delivery once the fragment is
         // destroyed.
         viewModel = ViewModelProviders.of(getFragment()).get(CheckingViewModel.class);
            viewModel.getResultLiveData().observe(getFragment(), getResultObserver());
    }


    /**
     * Resolves the message from the fragment's resources and passes the target code on unchanged.
     */
    protected void showMessageResource(int resourceId, int targetCode){
        Logger.debug("huaweiCheckingManager 9");
        String message = getFragment().getString(resourceId);
        showAlertDialog(message, targetCode);
    }

    protected void showAlertDialog(String message, int targetCode) {
        Logger.debug("huaweiCheckingManager 10");
        // The dialog is targeted at the fragment with targetCode, which is how the code comes back
        // as requestCode in onActivityResult.
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(getFragment(), targetCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        baseAlertDialogFragment.show(getFragment().getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Overwrites any details from an earlier check, so only the latest call's values reach the
     * wallet URL.
     */
    public void startChecking(String bizType, BigDecimal amount, String productDesc, String cardCurrency, ResultCallback callback){
        Logger.debug("huaweiCheckingManager 1 "+bizType+" "+amount+" "+productDesc+" "+cardCurrency);

        // Set before check() runs, so a result delivered during the call still finds the flag set.
        awaitingResult = true;
        this.bizType = bizType;
        this.amount = amount;
        this.productDesc = productDesc;
        this.cardCurrency = cardCurrency;
        this.callback = callback;
        getFragment().showLoadingDialog(false);
        viewModel.check();
    }

    /**
     * Receives the outcome of a check; in this class it is only ever called with null.
     */
    public interface ResultCallback{
        void onResult(BaseViewModelResult result);
    }

    /**
     * Decides whether launchWalletAuth may skip the wallet and report success at once.
     */
    public abstract boolean isAlreadyAuthorized();
    /**
     * Every dialog, loading indicator, view model scope and activity result in this class goes
     * through this fragment.
     */
    public abstract GeneralFragment getFragment();

}
