/*
 * Drives a card operation through a chain of view models. The primary model sends the card request
 * and returns a signature, the Huawei manager runs the wallet step, the secondary model checks the
 * card with that step's status, and a balance enquiry runs before the subclass is told of success.
 * Shared fields carry data between these asynchronous steps, so uuid and operationResult must be
 * set before startCardCheck, and huaweiResult before the enquiry completes. Failures become
 * dialogs whose request codes come back through onActivityResult to restart, retry, or finish the
 * activity with result 252 or 253.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.balance.CurrencyInfo;
import kotlin.Unit;
import app.crypto.RequestSignature;
import app.error.BaseError;
import app.error.OwletError;
import event.EventObserver;
import function.Callback;
import app.logging.Logger;
import observer.ErrorObserver;
import app.viewmodel.ProviderViewModel;
import app.wallet.BaseViewModelResult;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import core.AppConfig;

import enquiry.EnquiryViewModel;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.StringResourceHelper;

import huawei.nfc.HuaweiUtils;
import huawei.operation.HuaweiOperationManager;

/**
 * Common logic for Huawei card operations
 */
public abstract class HuaweiCardOperationFragment extends GeneralFragment {

    protected EnquiryViewModel paymentViewModel;
    protected HuaweiOperationManager operationHelper;
    protected ProviderViewModel viewModel;
    protected HuaweiCardOperationRequest cardOperationRequest;

    /**
     * Card id from the CARD_NUMBER argument; callHuaweiCardOperationRequest copies it into the
     * request on every call.
     */
    protected String cardNumber;
    /**
     * Formatted from operationResult in startCardCheck and handed to the secondary model.
     */
    protected String statusCode;
    /**
     * Taken from the signature in performAuthentication; the secondary and tertiary models both
     * reuse it.
     */
    protected String uuid;
    /**
     * Start in milliseconds of the current in-progress retry window; 0 means no window is open,
     * and every other error path resets it to 0.
     */
    protected long operationStartTime;

    /**
     * Extras from HUAWEI_CARD_OPERATION_BUNDLE; performAuthentication reads the bizType from it.
     */
    protected Bundle operationBundle;
    /**
     * Wallet result from the Huawei manager's callback. startCardCheck, handleSdkError and
     * handleOperationResult all read it, so it must be set before the secondary model runs.
     */
    protected BaseViewModelResult operationResult;

    /**
     * Card result held until the balance enquiry finishes.
     */
    protected HuaweiCardOperationResult huaweiResult;

    /**
     * Called in onPostCreate after readArguments and before the first request, so a subclass can
     * prepare cardOperationRequest.
     */
    protected abstract void setupOperation();

    /**
     * Called with the saved huaweiResult only after the balance has been cached.
     */
    protected abstract void onOperationSucceeded(HuaweiCardOperationResult operationResult);

    /**
     * Fires once the wallet reload started in handleOperationResult completes. It caches that
     * wallet result, then reports the card result saved earlier in huaweiResult, so huaweiResult
     * must be set before paymentViewModel.startEnquiry is called.
     */
    private ErrorObserver cardOperationObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult viewModelResult) {
            AppState.getInstance().getCache().setBalance(viewModelResult);
            onOperationSucceeded(huaweiResult);
            return null;
        }
    });

    /**
     * Primary model success: the returned signature starts the Huawei step.
     */
    private Observer authenticationObserver = new EventObserver<>(new Callback<RequestSignature, Unit>() {
        @Override
        public Unit invoke(RequestSignature signature) {
            handleAuthentication(signature);
            return null;
        }
    });

    /**
     * Primary model failure.
     */
    private Observer exceptionObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            handleException(baseError);
            return null;
        }
    });

    /**
     * Secondary model success: the card check finished.
     */
    private Observer resultObserver = new EventObserver<>(new Callback<HuaweiCardOperationResult, Unit>() {
        @Override
        public Unit invoke(HuaweiCardOperationResult result) {
            handleOperationResult(result);
            return null;
        }
    });

    /**
     * Secondary model failure.
     */
    private Observer errorObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            handleSdkError(baseError);
            return null;
        }
    });

    /**
     * The card id is set on every call, so a restart sends the current cardNumber. The outcome
     * arrives through authenticationObserver or exceptionObserver.
     */
    private void callHuaweiCardOperationRequest() {
        Logger.debug("callHuaweiCardOperationRequest");

        cardOperationRequest.setCardId(cardNumber);
        viewModel.getPrimaryModel().setRequest(cardOperationRequest);
        viewModel.getPrimaryModel().execute();
    }

    protected void showWarningDialog(String message) {
        // Request code 240 routes the answer to onAlertResult: OK restarts the whole operation,
        // and any other result finishes with 252.
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 240, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        baseAlertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    protected void showErrorDialog(String message) {
        // Request code 412 makes onActivityResult post REFRESH_HUAWEI when this dialog closes.
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(this, 412, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        baseAlertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        showLoadingDialog(false);

        // Arguments must be read before setupOperation and before the request copies cardNumber
        // into cardOperationRequest.
        readArguments();

        setupOperation();
        callHuaweiCardOperationRequest();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(ProviderViewModel.class);
        viewModel.initModels();

        // The primary and secondary models each report success and error to separate observers
        // tied to this fragment's lifecycle.
        viewModel.getPrimaryModel().getSuccessData().observe(this, authenticationObserver);
        viewModel.getPrimaryModel().getErrorData().observe(this, exceptionObserver);
        viewModel.getSecondaryModel().getSuccessData().observe(this, resultObserver);
        viewModel.getSecondaryModel().getErrorData().observe(this, errorObserver);

        paymentViewModel = new EnquiryViewModel();
        paymentViewModel.getEnquiryResult().observe(this, cardOperationObserver);

        initHelper();
    }

    /**
     * Runs the tertiary model with the uuid from the last signature.
     */
    protected void startAuthentication() {
        viewModel.getTertiaryModel().setUuid(uuid);
        viewModel.getTertiaryModel().execute();
    }

    /**
     * Answer to the 240 warning dialog: OK resends the card request from the start, and cancel or
     * back ends the activity with result 252.
     */
    protected void onAlertResult(int resultCode) {
        if(resultCode == Activity.RESULT_OK) {
            restartOperation();
        }
        else {
            getActivity().setResult(252);
            getActivity().finish();
        }

    }

    /**
     * Sends the Huawei step's formatted status and the uuid to the secondary model. Its outcome
     * reaches resultObserver or errorObserver.
     */
    protected void startCardCheck() {
        showLoadingDialog(false);
        statusCode = HuaweiUtils.formatErrorMessage(operationResult);
        viewModel.getSecondaryModel().setStatusCode(statusCode);
        viewModel.getSecondaryModel().setUuid(uuid);
        viewModel.getSecondaryModel().execute();
    }

    /**
     * Request code 13 comes from the error dialogs shown through operationHelper. Whatever the
     * result code, the activity then finishes with 252.
     */
    protected void handleErrorResult(int requestCode, int resultCode) {
        if(requestCode == 13) {
            getActivity().setResult(252);
            getActivity().finish();
        }
    }

    protected Bundle readArguments() {
        Bundle arguments = getArguments();
        cardOperationRequest = arguments.getParcelable("HUAWEI_CARD_OPERATION_REQUEST");
        cardNumber = arguments.getString("CARD_NUMBER");
        operationBundle = arguments.getBundle("HUAWEI_CARD_OPERATION_BUNDLE");

        return arguments;
    }

    /**
     * Result 253 marks a cancelled operation for the calling activity.
     */
    protected void cancelOperation() {
        getActivity().setResult(253);
        getActivity().finish();
    }

    /**
     * Each request code belongs to one dialog here: 240 is the warning, 412 the refund error, 241
     * the retry after a check error, and 243 the card-not-found retry. For 243, the operation is
     * cancelled whichever button was pressed. handleErrorResult and operationHelper then see every
     * result too, so codes the manager uses still reach it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 240) {
            onAlertResult(resultCode);
        }
        else if(requestCode == 412) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        }
        else if(requestCode == 241) {
            if(resultCode == Activity.RESULT_OK) {
                retryOperation();
            }
            else {
                cancelOperation();
            }
        }
        else if(requestCode == 243) {
            cancelOperation();
        }

        handleErrorResult(requestCode, resultCode);

        if (operationHelper != null) {
            operationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (operationHelper != null) {
            operationHelper.onDestroy();
        }
    }

    /**
     * Repeats only the card check, reusing operationResult and uuid rather than resending the
     * primary request.
     */
    private void retryOperation() {
        showLoadingDialog(false);
        startCardCheck();
    }

    /**
     * A card-not-found error shows the 243 retry dialog unless a subclass reports it handled.
     * Refund-limit errors show the 412 dialog. Anything else gets default handling, and its
     * dialogs are redirected to the 240 warning dialog.
     */
    public void handleException(BaseError error) {
        dismissLoadingDialog();
        new ErrorHandlingManager() {

            @Override
            protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currency) {
                if(!isCardNotFoundHandled() && owletError.getErrorCode() == OwletError.ErrorCode.CardNotFoundException) {
                    showRetryDialog();
                    return true;
                }
                else if (owletError.getErrorCode() == OwletError.ErrorCode.RefundAmountExceededException ||
                        owletError.getErrorCode() == OwletError.ErrorCode.RefundNoRecentForeignTransactionException) {
                    // Qualified because the anonymous class declares its own showErrorDialog,
                    // which would hide the fragment's one-argument method.
                    HuaweiCardOperationFragment.this.showErrorDialog(buildErrorMessage(owletError, requireActivity()));
                    return true;
                }
                else
                    return super.isErrorHandled(owletError, currency);
            }

            @Override
            protected void showErrorDialog(GeneralActivity activity, String message, boolean needFinish) {
                showWarningDialog(message);
            }

            @Override
            protected void showErrorDialogResource(GeneralActivity activity, int message, boolean needFinish) {
                showWarningDialog(getString(message));
            }

        }.handleErrorFromFragment(error, this, true);
    }

    public void handleAuthentication(RequestSignature signature) {
        performAuthentication(signature);
    }

    /**
     * A nonzero error code in the Huawei step's result takes priority over the SDK error. It shows
     * that code's message with request code 13.
     */
    public void handleSdkError(BaseError error) {
        if (operationResult.getBaseResult().getErrorCode() != 0) {
            dismissLoadingDialog();

            // The resource name is built from the code, so code 7 looks up huawei_error_code_7,
            // falling back to the generic Huawei error string. The formatted status is appended.
            StringResourceHelper helper = new StringResourceHelper(getContext(), "huawei_error_code_" + operationResult.getBaseResult().getErrorCode());
            helper.setDefaultResource(R.string.huawei_generic_huawei_error);
            operationHelper.showErrorDialog(helper.getString() + HuaweiUtils.formatErrorMessage(operationResult), 13);

            return;
        }

        new ErrorHandlingManager() {

            @Override
            protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                // While the card operation is still in progress, the card check is repeated every
                // 500 ms until 10 s have passed since the first such error, which is about twenty
                // tries. After that the retry dialog is shown.
                if(owletError.getErrorCode() == OwletError.ErrorCode.CardOperationInProgressException) {

                    if (operationStartTime == 0)
                        operationStartTime = System.currentTimeMillis();

                    Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + System.currentTimeMillis());
                    Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + operationStartTime);
                    Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + (System.currentTimeMillis() - operationStartTime));
                    // With operationStartTime at 1000, an error at 10500 gives 9500 and retries
                    // again. One at 11000 gives 10000 and stops.
                    if (System.currentTimeMillis() - operationStartTime < 10 * 1000) {   // try repeatedly 10 secs
                        retryHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retry();
                            }
                        }, 500);  //try every 0.5 secs
                    } else {
                        dismissLoadingDialog();
                        showRetryErrorDialog(buildErrorMessage(owletError, requireActivity()));  //still fail after 10 secs
                        // Reset so the next in-progress error opens a fresh 10-second window.
                        operationStartTime = 0;
                    }
                    return true;
                }
                else {
                    // Any other error offers the 241 retry dialog, where OK re-runs only the card
                    // check.
                    dismissLoadingDialog();
                    showRetryErrorDialog(buildErrorMessage(owletError, requireActivity()));
                    operationStartTime = 0;
                    return true;
                }
            }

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

            // Shows the loading dialog again, since the check restarts after it was dismissed.
            private void retry() {
                showLoadingDialog(false);
                startCardCheck();
            }
        }.handleErrorFromFragment(error, this, true);
    }


    /**
     * Checks operationResult, not the passed result. The card result is kept only when the Huawei
     * step reported code 0.
     */
    public void handleOperationResult(HuaweiCardOperationResult result) {
        if (operationResult.getBaseResult().getErrorCode() != 0) {
            dismissLoadingDialog();

            StringResourceHelper helper = new StringResourceHelper(getContext(), "huawei_error_code_" + operationResult.getBaseResult().getErrorCode());
            helper.setDefaultResource(R.string.huawei_generic_huawei_error);
            operationHelper.showErrorDialog(helper.getString() + HuaweiUtils.formatErrorMessage(operationResult), 13);

            return;
        }

        // Record the result
        huaweiResult = result;

        // The balance reload ends in cardOperationObserver, which then reports huaweiResult.
        paymentViewModel.startEnquiry(null);
    }

    /**
     * Loading is dismissed while the Huawei manager runs. Both callbacks store the wallet result
     * and then check the card, and onAuthenticated shows the loading dialog again first.
     */
    protected void performAuthentication(RequestSignature signature) {
        uuid = signature.getUuid();

        dismissLoadingDialog();

        Logger.debug("HuaweiPayLog cardId=" + cardNumber);
        Logger.debug("HuaweiPayLog uuid=" + uuid);

        operationHelper.startOperation(AppConfig.getInstance().getWalletId(), cardOperationRequest, operationBundle.getString("HUAWEI_AUTHENTICATION_BIZTYPE"), signature, new HuaweiOperationManager.ResultCallback() {

            @Override
            public void onAuthenticated(BaseViewModelResult result) {
                showLoadingDialog(false);
                operationResult = result;
                startCardCheck();
            }

            @Override
            public void onAuthenticationNotNeeded(BaseViewModelResult result) {
                operationResult = result;
                startCardCheck();
            }

        });
    }

    /**
     * Starts again from the primary request, so a new signature and uuid are obtained.
     */
    protected void restartOperation() {
        showLoadingDialog(false);
        callHuaweiCardOperationRequest();
    }

    protected void initHelper() {
        // The manager reaches this fragment through the getFragment override.
        operationHelper = new HuaweiOperationManager() {
            @Override
            protected GeneralFragment getFragment() {
                return HuaweiCardOperationFragment.this;
            }
        };

        operationHelper.observeViewModel();
    }

    /**
     * Title and message come from getDialogTitle and getDialogMessage, which return empty strings
     * unless a subclass overrides them.
     */
    protected void showRetryDialog() {
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiCardOperationFragment.this, 243, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        builder.setTitleText(getDialogTitle());
        builder.setMessageText(getDialogMessage());
        builder.setPositiveLabelResId(R.string.retry);
        baseAlertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * The tertiary model is started before the 241 dialog appears, so it runs whether or not the
     * user retries.
     */
    protected void showRetryErrorDialog(String message) {
        startAuthentication();
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiCardOperationFragment.this, 241, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.retry);
        baseAlertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * A subclass returns true to let card-not-found fall through to the other checks in
     * handleException.
     */
    protected boolean isCardNotFoundHandled() {
        return false;
    }

    protected String getDialogTitle() {
        return "";
    }

    protected String getDialogMessage() {
        return "";
    }
}
