/*
 * Adapts the checking flow to a top-up check that reports up to three stage results in one
 * BaseViewModelResults. It overrides observeViewModel, startChecking and onDestroy to use its own
 * TopUpCheckingViewModel and observer, so the base view model and resultObserver are never used
 * here. The observer stores each results object and acts on the latest stage present, third before
 * second before first. A third-stage type 18 starts wallet authorisation with the second result. A
 * successful 290 reply then passes the stored results to a TopUpResultCallback.
 */
package huawei.wallet;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.tourist.R;
import kotlin.Unit;
import function.Callback;
import huawei.nfc.HuaweiUtils;
import java.math.BigDecimal;
import app.logging.Logger;
import observer.ErrorObserver;
import core2.StringResourceHelper;
import app.wallet.BaseViewModelResults;
import viewmodel.TopUpCheckingViewModel;

public abstract class HuaweiFundTransferTopUpCardCheckingManager extends HuaweiCheckingManager {

    /**
     * The latest results from the observer, kept so a successful wallet reply can hand them to
     * onTopUpResult.
     */
    private BaseViewModelResults topUpResult;
    /**
     * Set only by observeViewModel; startChecking calls check() on it, so observeViewModel must
     * run first.
     */
    private TopUpCheckingViewModel topUpCheckingViewModel;


    /**
     * Type 18 does not clear awaitingResult, so a 290 reply first enters the pending branch of
     * super, where 290 matches no case and the flag is only cleared. The top-up results are then
     * delivered only when AuthResultCode is 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 290){
            if(data != null){
                int authResult = data.getIntExtra("AuthResultCode", -1);
                // The cast needs the callback given to startChecking to implement
                // TopUpResultCallback, or it throws ClassCastException.
                if(authResult == 0){
                    Logger.debug("huaweiCheckingManager 18");
                    ((TopUpResultCallback)callback).onTopUpResult(topUpResult);
                }
            }
        }
    }

    /**
     * super is not called because the base observer is never registered in this class.
     */
    @Override
    public void onDestroy() {
        // Detaches topUpResultObserver, the observer this class registers.
        if (topUpCheckingViewModel != null)
            topUpCheckingViewModel.getResultLiveData().removeObserver(topUpResultObserver);
    }

    @Override
    public void observeViewModel(){
        // Replaces the base registration completely, so the base viewModel field stays null.
        topUpCheckingViewModel = ViewModelProviders.of(getFragment()).get(TopUpCheckingViewModel.class);
        topUpCheckingViewModel.getResultLiveData().observe(getFragment(), topUpResultObserver);
    }

    /**
     * Handles the latest stage present and ignores earlier ones; when all three are null nothing
     * is shown and the loading dialog stays up.
     */
    private Observer topUpResultObserver = new ErrorObserver<>(new Callback<BaseViewModelResults, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResults results) {
            Logger.debug("HuaweiFundTransferTopUpCardCheckingManager observer");
            // Stored before any branch, so onTopUpResult later gets the same results that led to
            // authorisation.
            topUpResult = results;
            // A third result means the check reached its last stage; type 18 is only looked for
            // here.
            if(results.getThirdResult() != null){
                Logger.debug("HuaweiFundTransferTopUpCardCheckingManager observer 33");
                switch (results.getThirdResult().getResultType()) {
                    case 2: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_request_permission_text, 11);
                        break;
                    }
                    case 3: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_default_nfc_setting_text, 13);
                        break;
                    }
                    case 1: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.main_page_nfc_is_turned_off_message, 12);
                        break;
                    }
                    // Authorisation uses the second result, whose base result must be a
                    // QueryTrafficCardInfoResult for the cast in launchWalletAuth.
                    case 18:{
                        getFragment().dismissLoadingDialog();
                        launchWalletAuth(results.getSecondResult());
                        break;
                    }
                    default:{
                        getFragment().dismissLoadingDialog();
                        // Like the base mapping, the error resource name comes from this stage's
                        // code and falls back to the generic error string.
                        String errorStr = "huawei_error_code_" + results.getThirdResult().getBaseResult().getResultCode();
                        StringResourceHelper resourceHelper = new StringResourceHelper(getFragment().getContext(),errorStr);
                        resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                        showAlertDialog(resourceHelper.getString()+ HuaweiUtils.formatErrorMessage(results.getThirdResult()), 13);
                    }
                }
            }else if(results.getSecondResult() != null){
                // The second stage has no authorisation case; apart from 1, 2 and 3, every type is
                // shown as an error.
                Logger.debug("HuaweiFundTransferTopUpCardCheckingManager observer 22");
                switch (results.getSecondResult().getResultType()) {
                    case 2: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_request_permission_text, 11);
                        break;
                    }
                    case 3: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_default_nfc_setting_text, 13);
                        break;
                    }
                    case 1: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.main_page_nfc_is_turned_off_message, 12);
                        break;
                    }
                    default:{
                        getFragment().dismissLoadingDialog();
                        String errorStr = "huawei_error_code_" + results.getSecondResult().getBaseResult().getResultCode();
                        StringResourceHelper resourceHelper = new StringResourceHelper(getFragment().getContext(),errorStr);
                        resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                        showAlertDialog(resourceHelper.getString()+ HuaweiUtils.formatErrorMessage(results.getSecondResult()), 13);
                    }
                }
            }else if(results.getFirstResult() != null){
                // The first stage uses the same mapping as the second.
                Logger.debug("HuaweiFundTransferTopUpCardCheckingManager observer 11");
                switch (results.getFirstResult().getResultType()) {
                    case 2: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_request_permission_text, 11);
                        break;
                    }
                    case 3: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.huawei_default_nfc_setting_text, 13);
                        break;
                    }
                    case 1: {
                        getFragment().dismissLoadingDialog();
                        showMessageResource(R.string.main_page_nfc_is_turned_off_message, 12);
                        break;
                    }
                    default:{
                        getFragment().dismissLoadingDialog();
                        String errorStr = "huawei_error_code_" + results.getFirstResult().getBaseResult().getResultCode();
                        StringResourceHelper resourceHelper = new StringResourceHelper(getFragment().getContext(),errorStr);
                        resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                        showAlertDialog(resourceHelper.getString()+ HuaweiUtils.formatErrorMessage(results.getFirstResult()), 13);
                    }
                }
            }
            return null;
        }
    });

    @Override
    public void startChecking(String bizType, BigDecimal amount, String productDesc, String cardCurrency, ResultCallback callback){
        // Unlike the base method this calls topUpCheckingViewModel, so observeViewModel of this
        // class must have run.
        this.callback = callback;

        awaitingResult = true;
        this.bizType = bizType;
        this.amount = amount;
        this.productDesc = productDesc;
        this.cardCurrency = cardCurrency;
        getFragment().showLoadingDialog(false);
        topUpCheckingViewModel.check();
    }

   /**
    * Callbacks passed to this class must implement this so onActivityResult can hand over the
    * stored results; onResult is still called with null when isAlreadyAuthorized() is true.
    */
   public interface TopUpResultCallback extends ResultCallback{
        public void onTopUpResult(BaseViewModelResults results);
   }

}
