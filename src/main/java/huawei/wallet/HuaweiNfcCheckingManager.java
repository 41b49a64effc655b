/*
 * Changes the base checking flow through the getResultObserver hook, so observeViewModel registers
 * nfcResultObserver in place of the base observer. The mapping matches the base class except that
 * result type 6 also starts wallet authorisation, along with type 9. Subclasses still supply the
 * fragment and the authorisation state.
 */
package huawei.wallet;

import androidx.lifecycle.Observer;

import com.brabeto.tourist.R;
import kotlin.Unit;
import function.Callback;
import huawei.nfc.HuaweiUtils;
import app.logging.Logger;
import observer.ErrorObserver;
import core2.StringResourceHelper;
import app.wallet.BaseViewModelResult;

public abstract class HuaweiNfcCheckingManager extends HuaweiCheckingManager {

    /**
     * Overriding this makes observeViewModel register nfcResultObserver instead of the base
     * observer.
     */
    @Override
    protected Observer getResultObserver() {
        return nfcResultObserver;
    }

    /**
     * Dialog target codes are the same as in the base mapping (11 permission, 12 NFC off, 13
     * default NFC app and errors), so onActivityResult of the base class handles the replies
     * unchanged.
     */
    private Observer nfcResultObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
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
                // Types 6 and 9 share the launch path, and awaitingResult is cleared first so the
                // reply is read as an auth result. launchWalletAuth casts the base result to
                // QueryTrafficCardInfoResult, so a type-6 result must carry one as well.
                case 6:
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
                    // The error code picks a "huawei_error_code_" resource, and the generic Huawei
                    // error string is used when none matches.
                    String errorStr = "huawei_error_code_" + result.getBaseResult().getResultCode();
                    StringResourceHelper resourceHelper = new StringResourceHelper(getFragment().getContext(),errorStr);
                    resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                    showAlertDialog(resourceHelper.getString()+ HuaweiUtils.formatErrorMessage(result), 13);
                }
            }
            return null;
        }
    });
}
