/*
 * Drives the start-up chain for a deep link on behalf of a host fragment: generate a device token,
 * log in, optionally run an enquiry through EnquiryViewModel, then run the alias update task
 * before handing control back through onLoginSuccess. init must run first, because it creates both
 * view models and subscribes the observers held in the fields here. start then shows a loading
 * dialog and triggers the token request. Each step reports through LiveData, and an observer below
 * turns that report into the next call or into an alert. Every alert uses request code 360, which
 * onActivityResult turns into finishing the activity.
 */
package app.deeplink;

import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.crypto.SoInfoResponse;
import app.error.BaseError;
import app.logging.Logger;
import app.wallet.BaseViewModelResult;
import app.wallet.GetCardListResult;
import app.wallet.QueryTrafficCardInfoResult;

import auth.SessionInfo;

import core.AppConfig;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.StringResourceHelper;

import event.EventObserver;

import huawei.nfc.HuaweiUtils;
import enquiry.EnquiryViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import observer.ErrorObserver;

public abstract class DeeplinkStartAppManager {

    /**
     * Null until init runs, so start, syncSoInfo and the observers all need init to have run
     * first.
     */
    private DeeplinkViewModel viewModel;

    /**
     * Supplies the lifecycle owner, context, loading dialog and fragment manager for every step,
     * and is fetched again on each use.
     */
    protected abstract GeneralFragment getFragment();

    /**
     * Read when the login result arrives: true continues to the enquiry, false ends the flow at
     * onLoginSuccess.
     */
    protected abstract boolean isLoggedIn();

    protected abstract void onLoginSuccess();

    protected abstract Integer getQueryType();

    private EnquiryViewModel huaweiViewModel;

    /**
     * The null check skips the Event(null) values that clearResults posts to reset this LiveData.
     */
    private Observer tokenErrorObserver = new EventObserver(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            if (baseError != null) {
                handleError(baseError);
            }
            return null;
        }
    });

    private Observer loginErrorObserver = new EventObserver(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            if (baseError != null) {
                handleError(baseError);
            }
            return null;
        }
    });

    /**
     * Null sessions are reset values and are ignored. When isLoggedIn is true, the loading dialog
     * stays up for the enquiry; otherwise it is dismissed here.
     */
    private Observer loginSuccessObserver = new EventObserver(new Function1<SessionInfo, Unit>() {
        @Override
        public Unit invoke(SessionInfo sessionInfo) {
            if (sessionInfo != null) {
                Logger.debug("DeeplinkStartAppManager displayLoginSuccessResult??? times");
                if (isLoggedIn()) {
                    Logger.debug("DeeplinkStartAppManager queryInfo??? times");
                    queryInfo();
                } else {
                    getFragment().dismissLoadingDialog();
                    onLoginSuccess();
                }
            }
            return null;
        }
    });

    /**
     * Every outcome except a QueryTrafficCardInfoResult with result type 9 becomes an alert. The
     * message key is huawei_error_code_ plus the result code (code 7 gives huawei_error_code_7),
     * with the generic Huawei error string as the default resource and
     * HuaweiUtils.formatErrorMessage text appended.
     */
    private Observer huaweiQueryObserver = new ErrorObserver(new Function1<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult baseViewModelResult) {
            Logger.debug("DeeplinkStartAppManager huaweiQueryInfoObserver???? times");
            if (baseViewModelResult.getBaseResult() instanceof GetCardListResult) {
                StringResourceHelper helper = new StringResourceHelper(getFragment().getContext(), "huawei_error_code_" + baseViewModelResult.getBaseResult().getResultCode());
                helper.setDefaultResource(com.brabeto.tourist.R.string.huawei_generic_huawei_error);
                showAlert(helper.getString() + HuaweiUtils.formatErrorMessage(baseViewModelResult));
            } else if (baseViewModelResult.getBaseResult() instanceof QueryTrafficCardInfoResult) {
                // result type of a successful so-info query
                if (baseViewModelResult.getResultType() == 9) {
                    // Caches the whole result as the balance, then keeps the traffic-card result
                    // on the view model for getSoInfo.
                    AppState.getInstance().getCache().setBalance(baseViewModelResult);
                    QueryTrafficCardInfoResult queryTrafficCardInfoResult = (QueryTrafficCardInfoResult) baseViewModelResult.getBaseResult();
                    viewModel.setSoInfo(queryTrafficCardInfoResult);
                    Logger.debug("syncSoInfo 00");
                    // With the default needsSoSync returning false, syncSoInfo runs here; a
                    // subclass returning true ends the chain at this point without calling
                    // onLoginSuccess.
                    if (!needsSoSync(queryTrafficCardInfoResult)) {
                        Logger.debug("syncSoInfo 44");
                        syncSoInfo();
                    }
                } else {
                    StringResourceHelper helper = new StringResourceHelper(getFragment().getContext(), "huawei_error_code_" + baseViewModelResult.getBaseResult().getResultCode());
                    helper.setDefaultResource(com.brabeto.tourist.R.string.huawei_generic_huawei_error);
                    showAlert(helper.getString() + HuaweiUtils.formatErrorMessage(baseViewModelResult));
                }
            } else {
                StringResourceHelper helper = new StringResourceHelper(getFragment().getContext(), "huawei_error_code_" + baseViewModelResult.getBaseResult().getResultCode());
                helper.setDefaultResource(com.brabeto.tourist.R.string.huawei_generic_huawei_error);
                showAlert(helper.getString() + HuaweiUtils.formatErrorMessage(baseViewModelResult));
            }
            return null;
        }
    });

    /**
     * Dismisses the loading dialog first. Both dialog hooks are overridden, so every message
     * ErrorHandlingManager picks, whether a resource id or text, goes through showAlert and so
     * through request code 360.
     */
    private void handleError(BaseError error) {
        getFragment().dismissLoadingDialog();

        ErrorHandlingManager errorHandlingManager = new ErrorHandlingManager() {
            @Override
            protected void showErrorDialogResource(GeneralActivity activity, int resourceStringId, boolean reset) {
                showAlert(getFragment().getString(resourceStringId));
            }

            @Override
            protected void showErrorDialog(GeneralActivity activity, String errorMessage, boolean reset) {
                showAlert(errorMessage);
            }
        };

        errorHandlingManager.handleErrorFromFragment(error, getFragment(), true);
    }

    /**
     * Success of the alias update task: it ends the chain with onLoginSuccess, and the response
     * itself is not read.
     */
    private Observer logoutObserver = new EventObserver(new Function1<SoInfoResponse, Unit>() {
        @Override
        public Unit invoke(SoInfoResponse response) {
            getFragment().dismissLoadingDialog();
            onLoginSuccess();
            return null;
        }
    });

    /**
     * Receives the alias update task's failures and, unlike the other error observers, passes the
     * value to handleError without a null check.
     */
    private Observer tokenSuccessObserver = new EventObserver(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            handleError(error);
            return null;
        }
    });

    private void showAlert(String message) {
        // 360: request code of the alert dialog, handled in onActivityResult
        BaseAlertDialogFragment dialog = AlertDialogFragment.newInstanceWithTarget(getFragment(), 360, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialog);
        builder.setIconResId(com.brabeto.tourist.R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(com.brabeto.tourist.R.string.generic_ok);
        dialog.show(getFragment().getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    /**
     * Any result for request code 360 finishes the host activity, whatever the response code, so
     * an alert from showAlert ends the screen.
     */
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == 360) {
            getFragment().getActivity().finish();

        }
    }

    public DeeplinkViewModel getViewModel() {
        return viewModel;
    }

    /**
     * viewModel.init must run before the repository observers are attached, since getRepository
     * returns null until init creates the task.
     */
    public void init() {
        viewModel = new ViewModelProvider(getFragment()).get(DeeplinkViewModel.class);
        viewModel.init();
        viewModel.getRepository().getSuccessResult().observe(getFragment(), logoutObserver);
        viewModel.getRepository().getErrorResult().observe(getFragment(), tokenSuccessObserver);
        viewModel.getTokenErrorResult().observe(getFragment(), tokenErrorObserver);
        viewModel.getLoginErrorResult().observe(getFragment(), loginErrorObserver);
        viewModel.getLoginResult().observe(getFragment(), loginSuccessObserver);

        huaweiViewModel = new ViewModelProvider(getFragment()).get(EnquiryViewModel.class);
        huaweiViewModel.getEnquiryResult().observe(getFragment(), huaweiQueryObserver);
    }

    /**
     * The null checks let this run even if init never ran; it removes the same observer instances
     * that init attached.
     */
    public void release() {
        // clean up
        if (viewModel != null) {
            if (viewModel.getRepository() != null) {
                viewModel.getRepository().getSuccessResult().removeObserver(logoutObserver);
                viewModel.getRepository().getErrorResult().removeObserver(tokenSuccessObserver);
            }

            if (viewModel.getTokenErrorResult() != null)
                viewModel.getTokenErrorResult().removeObserver(tokenErrorObserver);
            if (viewModel.getLoginErrorResult() != null)
                viewModel.getLoginErrorResult().removeObserver(loginErrorObserver);
            if (viewModel.getLoginResult() != null)
                viewModel.getLoginResult().removeObserver(loginSuccessObserver);
        }

        if (huaweiViewModel != null && huaweiViewModel.getEnquiryResult() != null)
            huaweiViewModel.getEnquiryResult().removeObserver(huaweiQueryObserver);
    }

    public void queryInfo() {
        huaweiViewModel.startEnquiry(getQueryType());
    }

    /**
     * clearResults resets the result LiveData values and starts token generation; the loading
     * dialog shown here is dismissed by handleError, the not-logged-in branch or the alias task's
     * success.
     */
    public void start() {
        Logger.debug("DeeplinkStartAppManager start");
        getFragment().showLoadingDialog(false);
        viewModel.clearResults();
    }

    protected boolean needsSoSync(QueryTrafficCardInfoResult queryTrafficCardInfoResult) {
        return false;
    }

    /**
     * The alias and pass ids are read from AppConfig at call time; the outcome returns through
     * logoutObserver or tokenSuccessObserver.
     */
    public void syncSoInfo() {
        Logger.debug("syncSoInfo 22");
        viewModel.getRepository().setAliasId(AppConfig.getInstance().getAliasId());
        viewModel.getRepository().setPassId(AppConfig.getInstance().getPassId());
        viewModel.getRepository().execute();
    }
}
