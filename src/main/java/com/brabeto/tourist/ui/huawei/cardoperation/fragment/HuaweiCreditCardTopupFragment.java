/*
 * Runs a credit-card top-up screen for a transit card. On start it loads the product's top-up
 * options, checks card state and fetches an exchange rate. The user's entered amount is converted
 * into the payment currency as they type. On submit the amount is validated and checked against
 * the card's balance limit, and a payment summary is requested. Its transaction number goes to
 * UnionPayHelper.pay, and a successful payment result then requests a token (retrying while the
 * payment is in progress) and opens HuaweiOperationActivity. PaymentViewModel holds all shared
 * state, including two flags that together decide when the initial loading dialog is dismissed.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.ProductData;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import app.error.BaseError;
import app.error.OwletError;

import app.balance.CurrencyInfo;

import app.crypto.DoPaymentResponse;
import app.crypto.ExchangeRateResponse;
import app.crypto.ProductListResponse;

import app.databinding.CardItemBinding;
import app.databinding.FundTransferBinding;
import app.databinding.PaymentCurrencyBinding;

import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import app.wallet.BaseViewModelResult;
import app.wallet.BaseViewModelResults;
import app.wallet.QueryTrafficCardInfoResult;

import kotlin.Unit;

import app.util.AppHelper;

import app.viewmodel.PaymentViewModel;

import core.AppConfig;

import core2.ErrorHandlingManager;
import core2.PreferenceManager;
import core2.StringResourceHelper;

import huawei.wallet.HuaweiFundTransferTopUpCardCheckingManager;

import app.deeplink.DeeplinkStartAppManager;

import analytics.AnalyticsManager;

import huawei.HuaweiProvisionViewModel;

import bundle.CardOperationBundles;

import event.EventObserver;

import function.Callback;

import observer.ErrorObserver;

import unionpay.UnionPayHelper;

import huawei.nfc.HuaweiUtils;

import app.logging.Logger;

/**
 * Reacts to view-model LiveData through the observer fields, and routes dialog and child-activity
 * results back through onActivityResult using request codes 13, 21 and 354.
 */
public class HuaweiCreditCardTopupFragment extends GeneralFragment {

    /**
     * Nested binding for the card image and card number; assigned in onCreateView and cleared in
     * onDestroyView.
     */
    private CardItemBinding cardBinding;

    /**
     * Root layout binding; exchangeBinding below is its currency sub-layout, which shows the
     * converted total and the currency flag.
     */
    private FundTransferBinding binding;
    private PaymentCurrencyBinding exchangeBinding;

    /**
     * Its result LiveData decides whether the exchange rate is fetched or an error dialog is
     * shown.
     */
    private HuaweiProvisionViewModel queryViewModel;
    /**
     * Holds the payment state shared by every observer: entered and converted amounts, payment
     * info, transaction detail, retry timestamp and the loaded/processing flags.
     */
    private PaymentViewModel viewModel;

    /**
     * Runs the card-balance check before a payment summary is requested; built in setupViewModels
     * with no prior authorization.
     */
    private HuaweiFundTransferTopUpCardCheckingManager operationHelper;

    /**
     * Drives the login/setup flow when no customer number is stored; on login success it fills in
     * card info and reloads data.
     */
    private DeeplinkStartAppManager setupHelper;

    /**
     * Default inclusive bounds for the entered amount; the product list may replace both.
     */
    private BigDecimal minAmount = new BigDecimal("100");
    private BigDecimal maxAmount = new BigDecimal("3000");

    /**
     * Handles the product list: the entry whose name equals the configured product name supplies
     * the three quick-amount labels and the min/max limits.
     */
    private Observer balancesObserver = new EventObserver<>(new Callback<ProductListResponse, Unit>() {
        @Override
        public Unit invoke(ProductListResponse productListResponse) {
            for (ProductData productData : productListResponse.getProductList()) {

                //Filter out exactly matched product
                if (productData.getProductName().equals(AppConfig.getInstance().getProductName())) {

                    // Applied only when exactly three options exist; any other count keeps the
                    // labels and the default 100–3000 limits unchanged.
                    if (!productData.getTopupAmountOptions().isEmpty() && productData.getTopupAmountOptions().size() == 3) {
                        binding.amount100Text.setText(productData.getTopupAmountOptions().get(0).toPlainString());
                        binding.amount150Text.setText(productData.getTopupAmountOptions().get(1).toPlainString());
                        binding.amount200Text.setText(productData.getTopupAmountOptions().get(2).toPlainString());
                        minAmount = productData.getMinTopupAmount();
                        maxAmount = productData.getMaxTopupAmount();
                    }
                }
            }
            // Marks the product side as done; the loading dialog closes only once the
            // exchange-rate side has also set processing.
            viewModel.setLoaded(true);
            hideLoadingWhenReady();
            return null;
        }
    });

    /**
     * A failed product load still counts as loaded, so the loading dialog can close using the
     * default limits.
     */
    private Observer reloadObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            viewModel.setLoaded(true);
            hideLoadingWhenReady();
            return null;
        }
    });

    /**
     * Result type 56 moves on to fetching the exchange rate. Any other result shows an error
     * dialog with request code 13, where Retry refetches the query and any other answer finishes
     * the activity.
     */
    private Observer huaweiErrorObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {

            if(result.getResultType() == 56){
                viewModel.getDetailModel().execute();
            }
            else {

                dismissLoadingDialog();
                // Looks up a message resource keyed by the result code, falling back to the
                // generic error text, then appends details from the result.
                StringResourceHelper stringResourceHelper = new StringResourceHelper(getContext(), "huawei_error_code_" + result.getBaseResult().getResultCode());
                stringResourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                String error = stringResourceHelper.getString() + HuaweiUtils.formatErrorMessage(result);
                showErrorDialog(error, R.string.retry, 13);

            }
            return null;
        }
    });

    /**
     * Picks the rate entry for the configured currency and stores it as the payment info used by
     * every later conversion. It then resets the converted total to zero and marks processing as
     * done.
     */
    private EventObserver exchangeRateObserver = new EventObserver<>(new Callback<ExchangeRateResponse, Unit>() {
        @Override
        public Unit invoke(ExchangeRateResponse exchangeRateResponse) {

            Logger.debug("getExchangeRateResponseObserver");
            viewModel.setPaymentInfo(exchangeRateResponse.getExchangeRateMap().get(AppConfig.getInstance().getCurrency()));
            exchangeBinding.currencyText.setText(viewModel.getPaymentInfo().getCurrency());

            // Only these three currencies get a flag icon; any other currency leaves the drawable
            // unchanged.
            if (viewModel.getPaymentInfo().getCurrency().equals("CNY")){
                exchangeBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn, 0, 0, 0);
            } else if (viewModel.getPaymentInfo().getCurrency().equals("MOP")){
                exchangeBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mo, 0, 0, 0);
            } else if (viewModel.getPaymentInfo().getCurrency().equals("SGD")){
                exchangeBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sg, 0, 0, 0);
            }

            viewModel.setLimitAmount(BigDecimal.ZERO);
            // With CNY, for example, the total reads "CNY 0" until an amount is typed.
            exchangeBinding.totalAmountText.setText(viewModel.getPaymentInfo().getCurrency() + " " + viewModel.getLimitAmount().toPlainString());
            viewModel.setProcessing(true);
            hideLoadingWhenReady();
            return null;
        }
    });

    /**
     * Shows the exchange-rate error in a dialog with request code 21, whose OK retries the detail
     * model and whose other answers finish the activity. It still sets processing so the loading
     * dialog is not left open.
     */
    private EventObserver alertObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            ErrorHandlingManager errorHandler = new ErrorHandlingManager() {
                @Override
                protected void showErrorDialogResource(GeneralActivity activity, int resId, boolean isNegIntent) {
                    BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiCreditCardTopupFragment.this, 21, isNegIntent);
                    BaseAlertDialogFragment.Builder baseAlertDialogBuilder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
                    baseAlertDialogBuilder.setIconResId(R.drawable.icn_warning_32);
                    baseAlertDialogBuilder.setMessageResId(resId);
                    baseAlertDialogBuilder.setPositiveLabelResId(R.string.generic_ok);
                    baseAlertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());

                }

                @Override
                protected void showErrorDialog(GeneralActivity activity, String message, boolean isNegIntent) {
                    BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiCreditCardTopupFragment.this, 21, isNegIntent);
                    BaseAlertDialogFragment.Builder baseAlertDialogBuilder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
                    baseAlertDialogBuilder.setIconResId(R.drawable.icn_warning_32);
                    baseAlertDialogBuilder.setMessage(message);
                    baseAlertDialogBuilder.setPositiveLabelResId(R.string.generic_ok);
                    baseAlertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                }
            };
            errorHandler.handleErrorFromFragment(baseError, HuaweiCreditCardTopupFragment.this, true);
            viewModel.setProcessing(true);
            hideLoadingWhenReady();
            return null;
        }
    });

    /**
     * Summary success: the response is kept as the transaction detail, which startTopup later
     * sends with the fee request, and its tn starts the UnionPay payment.
     */
    private Observer resultObserver = new EventObserver<>(new Callback<DoPaymentResponse, Unit>() {
        @Override
        public Unit invoke(DoPaymentResponse response) {
            dismissLoadingDialog();
            viewModel.setTransactionDetail(response);
            UnionPayHelper.pay(requireActivity(), response.getTn());
            return null;
        }
    });

    /**
     * When the summary fails because the exchange rate changed, the new rate and minor units are
     * stored and the converted total is recomputed before the base handler deals with the error.
     */
    private Observer exchangeMismatchObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            ErrorHandlingManager errorHandler = new ErrorHandlingManager() {
                @Override
                protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                    if (owletError.getErrorCode() == OwletError.ErrorCode.PaymentExchangeRateMismatchException) {
                        viewModel.getPaymentInfo().setExchangeRate(currencyInfo.getExchangeRate());
                        viewModel.getPaymentInfo().setMinorUnits(currencyInfo.getMinorUnits());
                        // Example: entered 100, new rate 0.92345 and 2 minor units give 92.345,
                        // which HALF_UP rounds to 92.35.
                        viewModel.setLimitAmount(viewModel.getBalanceAmount().multiply(viewModel.getPaymentInfo().getExchangeRate()).setScale(viewModel.getPaymentInfo().getMinorUnits().intValue(), RoundingMode.HALF_UP));
                        exchangeBinding.totalAmountText.setText(viewModel.getPaymentInfo().getCurrency() + " " + viewModel.getLimitAmount().toPlainString());
                    }

                    return super.isErrorHandled(owletError, currencyInfo);
                }
            };
            errorHandler.handleErrorFromFragment(error, HuaweiCreditCardTopupFragment.this, true);
            return null;
        }
    });

    /**
     * Fee-info success yields a token. The retry window is reset, and a top-up request with both
     * amounts and the currency is handed to HuaweiOperationActivity.
     */
    private Observer startOperationObserver = new EventObserver<>(new Callback<String, Unit>() {
        @Override
        public Unit invoke(String token) {
            dismissLoadingDialog();
            viewModel.setTimestamp(0);
            Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
            HuaweiCardOperationRequest cardOperationRequest = new HuaweiCardOperationRequest();
            cardOperationRequest.setHkdAmount(viewModel.getFeeAmount());
            cardOperationRequest.setFcyAmount(viewModel.getLimitAmount());
            cardOperationRequest.setCurrency(viewModel.getPaymentInfo().getCurrency());
            cardOperationRequest.setToken(token);
            cardOperationRequest.setOperationType(SoOrderType.TOPUP_HWPAY_SO);
            cardOperationRequest.setSeId(AppConfig.getInstance().getSeId());
            Bundle extras = new Bundle();
            extras.putString("AMOUNT", viewModel.getLimitAmount().toPlainString());
            extras.putString("CURRENCY", viewModel.getPaymentInfo().getCurrency());
            extras.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
            // These flags, with the business type above, are passed in the extras alongside the
            // request.
            extras.putBoolean("NO_AUTHENTICATION", true);
            extras.putBoolean("NO_CHECKING", true);
            intent.putExtras(CardOperationBundles.createExtras(cardOperationRequest, extras));
            // Request code 354: the result code 251 makes onActivityResult finish this activity
            // with result 355.
            startActivityForResult(intent, 354);
            return null;
        }
    });

    /**
     * A fee-info error caused by a payment still in progress is retried until 10 seconds have
     * passed since the first such error; any other error ends in a dialog.
     */
    private Observer inProgressObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            ErrorHandlingManager errorHandler = new ErrorHandlingManager() {

                @Override
                protected boolean isErrorHandled(OwletError owletError, CurrencyInfo currencyInfo) {
                    if (owletError.getErrorCode() == OwletError.ErrorCode.OisPaymentInProgressException) {

                        // A timestamp of 0 means no retry window is open, so the first in-progress
                        // error opens one.
                        if (viewModel.getTimestamp() == 0) {
                            viewModel.setTimestamp(System.currentTimeMillis());
                        }

                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + System.currentTimeMillis());

                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + viewModel.getTimestamp());

                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + (System.currentTimeMillis() - viewModel.getTimestamp()));

                        // Retry every 500 ms while the payment stays in progress, for up to 10 seconds
                        if (System.currentTimeMillis() - viewModel.getTimestamp() < 10 * 1000) {
                            // LiveData delivers on the main thread, and the retry Handler posts
                            // back onto that thread. Returning true marks the
                            // error as handled, so the base handler shows nothing while retries
                            // continue.
                            retryHandler.postDelayed(() -> retryTopup(), 500);
                            return true;
                        } else {
                            // Once the 10-second window has passed, the user gets the error and
                            // the window is closed for the next attempt.
                            dismissLoadingDialog();
                            HuaweiCreditCardTopupFragment.this.showErrorDialog(buildErrorMessage(owletError, requireActivity()), 0, 0);
                            viewModel.setTimestamp(0);
                        }
                    } else {
                        dismissLoadingDialog();
                        // Request code 0 matches no branch in onActivityResult, so closing this
                        // dialog has no follow-up.
                        HuaweiCreditCardTopupFragment.this.showErrorDialog(buildErrorMessage(owletError, requireActivity()), 0, 0);
                        viewModel.setTimestamp(0);
                    }
                    // Reached only when no retry was scheduled, since the retry branch returns
                    // early.
                    viewModel.setTimestamp(0);
                    return true;
                }

                // Re-runs startTopup, which re-executes the fee request with the stored
                // transaction detail.
                private void retryTopup() {
                    startTopup();
                }
            };
            errorHandler.handleErrorFromFragment(error, HuaweiCreditCardTopupFragment.this, true);
            return null;
        }
    });

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        // Logs a view event for this screen each time it is tracked.
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_topup", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // With no stored customer number the setup flow starts first; otherwise info is queried
        // behind a loading dialog.
        if (TextUtils.isEmpty(PreferenceManager.getInstance().getCustomerNumber(getContext()))) {
            setupHelper.start();
        } else {
            showLoadingDialog(false);
            setupHelper.queryInfo();
        }

        binding.amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Both the keyboard Done action and IME_NULL, which an Enter key sends, submit the
                // amount like the transfer button does.
                if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE
                        || (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_NULL) {
                    reloadAmount();
                }
                return true;
            }
        });
        binding.amountEdit.setIsAmountInputField();

        // Each quick-amount tile copies its label into the field, and that change runs the text
        // watcher below.
        binding.amount100View.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.amountEdit.setText(binding.amount100Text.getText());
            }
        }));
        binding.amount150View.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.amountEdit.setText(binding.amount150Text.getText());
            }
        }));
        binding.amount200View.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.amountEdit.setText(binding.amount200Text.getText());
            }
        }));

        binding.amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or unparsable text, such as "" or "12a", counts as zero, so the total
                // shows 0 at the currency's scale.
                BigDecimal amount = BigDecimal.ZERO;

                try {
                    amount = new BigDecimal(s.toString());
                } catch (Exception e){
                    e.printStackTrace();
                }

                viewModel.setBalanceAmount(amount);
                // Needs payment info from exchangeRateObserver. Example: 200 at rate 0.92 with 2
                // minor units gives 184.00.
                viewModel.setLimitAmount(amount.multiply(viewModel.getPaymentInfo().getExchangeRate()).setScale(viewModel.getPaymentInfo().getMinorUnits().intValue(), RoundingMode.HALF_UP));
                exchangeBinding.totalAmountText.setText(viewModel.getPaymentInfo().getCurrency() + " " + viewModel.getLimitAmount().toPlainString());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadAmount();
            }
        });

        // Prefills the field when the view model holds a non-null, non-zero original amount;
        // setting the text also runs the watcher.
        if(viewModel.getOriginalAmount() != null && viewModel.getOriginalAmount().compareTo(BigDecimal.ZERO) != 0){
            binding.amountEdit.setText(viewModel.getOriginalAmount().toPlainString());
        }

    }

    /**
     * Creates the helpers and view models and pairs each request with its observers. Summary leads
     * to payment, fee info to the card operation, status to the product options, detail to the
     * exchange rate, and the query result to the detail request.
     */
    @Override
    protected void setupViewModels() {
        super.setupViewModels();

        setupHelper = new DeeplinkStartAppManager() {
            @Override
            protected void onLoginSuccess() {
                showCardInfo();
                refreshAfterError();
            }

            @Override
            protected GeneralFragment getFragment() {
                return HuaweiCreditCardTopupFragment.this;
            }

            @Override
            protected boolean isLoggedIn() {
                // Reports the user as always logged in, and getQueryType below supplies no query
                // type.
                return true;
            }

            @Override
            protected Integer getQueryType() {
                return null;
            }
        };

        setupHelper.init();
        viewModel = ViewModelProviders.of(this).get(PaymentViewModel.class);
        viewModel.initModels();
        viewModel.getSummary().getSuccessData().observe(this, resultObserver);
        viewModel.getSummary().getErrorData().observe(this, exchangeMismatchObserver);
        viewModel.getFeeInfo().getSuccessData().observe(this, startOperationObserver);
        viewModel.getFeeInfo().getErrorData().observe(this, inProgressObserver);
        viewModel.getStatusModel().getSuccessData().observe(this, balancesObserver);
        viewModel.getStatusModel().getErrorData().observe(this, reloadObserver);
        viewModel.getDetailModel().getSuccessData().observe(this, exchangeRateObserver);
        viewModel.getDetailModel().getErrorData().observe(this, alertObserver);

        queryViewModel = new ViewModelProvider(this).get(HuaweiProvisionViewModel.class);
        queryViewModel.getResultLiveData().observe(this, huaweiErrorObserver);

        operationHelper = new HuaweiFundTransferTopUpCardCheckingManager() {
            @Override
            public GeneralFragment getFragment() {
                return HuaweiCreditCardTopupFragment.this;
            }

            @Override
            public boolean isAlreadyAuthorized() {
                return false;
            }
        };
        operationHelper.observeViewModel();
    }

    /**
     * Stores the parsed amount as the fee amount before any check, then applies inclusive bounds:
     * with defaults, 100 and 3000 pass, while 99.99 shows the lower-limit message.
     */
    private boolean validateAmount() {
        viewModel.setFeeAmount(AppHelper.parsePrice(binding.amountEdit.getText()));
        binding.errorMsgText.setVisibility(View.GONE);
        if (TextUtils.isEmpty(binding.amountEdit.getText())) {
            binding.errorMsgText.setText(R.string.please_fill_in_amount);
            binding.errorMsgText.setVisibility(View.VISIBLE);
            return false;
        }
        if (viewModel.getFeeAmount().compareTo(minAmount) < 0) {
            binding.errorMsgText.setText(buildLowerLimitMessage());
            binding.errorMsgText.setVisibility(View.VISIBLE);
            return false;
        } else if (viewModel.getFeeAmount().compareTo(maxAmount) > 0) {
            binding.errorMsgText.setText(buildUpperLimitMessage());
            binding.errorMsgText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Both limit messages format the current minAmount or maxAmount, so they show product-specific
     * limits once the product list has loaded.
     */
    private String buildLowerLimitMessage() {
        return getString(R.string.transfer_to_from_card_limit_topup_lower, AmountFormatter.format(minAmount));
    }

    private String buildUpperLimitMessage() {
        return getString(R.string.transfer_to_from_card_limit_topup_upper, AmountFormatter.format(maxAmount));
    }

    /**
     * Sends the fee request with the transaction detail saved by resultObserver; its observers
     * take the outcome from there.
     */
    private void startTopup() {
        showLoadingDialog(false);
        viewModel.getFeeInfo().setTransactionDetail(viewModel.getTransactionDetail());
        viewModel.getFeeInfo().setSeId(AppConfig.getInstance().getSeId());
        viewModel.getFeeInfo().execute();
    }

    /**
     * Starts both startup requests together: the product status request sets the loaded flag, and
     * the query leads to the exchange rate, which sets the processing flag.
     */
    private void refreshAfterError() {
        showLoadingDialog(false);
        viewModel.getStatusModel().execute();
        queryViewModel.fetch();
    }

    private void showCardInfo() {
        // These two product names get the alternate card image; every other product gets the
        // default one.
        if (AppConfig.getInstance().getProductName().equals("70002") || AppConfig.getInstance().getProductName().equals("t_tsh_ocl02002")){
            cardBinding.cardTypeView.setImageResource(R.drawable.octopuscard_elder);
        } else {
            cardBinding.cardTypeView.setImageResource(R.drawable.octopuscard_adult);
        }

        // Shows the configured card number followed by its Luhn check digit in parentheses.
        cardBinding.cardIdView.setText(AppConfig.getInstance().getCardNumber() + "(" + LuhnChecker.computeCheckDigit(AppConfig.getInstance().getCardNumber()) + ")");

    }

    /**
     * A label of 0 falls back to OK. The request code routes the dialog's answer into
     * onActivityResult.
     */
    private void showErrorDialog(String message, int positiveBtnLabel, int requestCode) {
        BaseAlertDialogFragment baseAlertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiCreditCardTopupFragment.this, requestCode, true);
        BaseAlertDialogFragment.Builder baseAlertDialogBuilder = new BaseAlertDialogFragment.Builder(baseAlertDialogFragment);
        baseAlertDialogBuilder.setIconResId(R.drawable.icn_warning_32);
        baseAlertDialogBuilder.setMessage(message);
        if (positiveBtnLabel != 0) {
            baseAlertDialogBuilder.setPositiveLabelResId(positiveBtnLabel);
        } else {
            baseAlertDialogBuilder.setPositiveLabelResId(R.string.generic_ok);
        }
        baseAlertDialogFragment.show(getParentFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    /**
     * Runs only after validateAmount passes. The card check returns the card's limit and balance,
     * and the entered amount plus the balance must not exceed the limit before a summary is
     * requested.
     */
    private void reloadAmount() {
        if (validateAmount()) {
            showLoadingDialog(false);
            Logger.debug("reloadAmount=" + viewModel.getFeeAmount());
            operationHelper.startChecking("OCL-PROACTIVE-TOPUP", viewModel.getFeeAmount(), "", "", new HuaweiFundTransferTopUpCardCheckingManager.TopUpResultCallback() {
                @Override
                public void onTopUpResult(BaseViewModelResults results) {

                    // Without a first result the callback does nothing further.
                    if(results.getFirstResult() != null) {

                        QueryTrafficCardInfoResult result = (QueryTrafficCardInfoResult) results.getFirstResult().getBaseResult();
                        BigDecimal totalLimit = result.getData().getMaxValue();
                        String totalBalance = result.getData().getBalance();

                        // The card limit is reported in cents; fall back to 3000 when missing
                        BigDecimal limit = new BigDecimal("3000");
                        if(totalLimit != null){
                            // Dividing by 100 always gives an exact decimal, so no scale or
                            // rounding mode is needed. Example: 300000 becomes 3000.
                            limit = totalLimit.divide(new BigDecimal("100"));
                        }

                        // Example: balance "2950.5" plus 100 makes 3050.5, which is over 3000, so
                        // the limit dialog shows 3000.
                        if (viewModel.getFeeAmount().add(new BigDecimal(totalBalance)).compareTo(limit) > 0) {

                            BaseAlertDialogFragment alert = AlertDialogFragment.newInstance(true);
                            BaseAlertDialogFragment.Builder alertBuilder = new BaseAlertDialogFragment.Builder(alert);
                            alertBuilder.setMessage(getString(R.string.transfer_to_from_card_limit_topup_upper, limit.toPlainString()));
                            alertBuilder.setPositiveLabelResId(R.string.generic_ok);
                            alert.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());

                        } else {
                            // Within the limit, a summary is requested with the entered and
                            // converted amounts, currency, card number and SE id; success
                            // continues in resultObserver.
                            showLoadingDialog(false);
                            viewModel.getSummary().setHkdAmount(viewModel.getFeeAmount());
                            viewModel.getSummary().setFcyAmount(viewModel.getLimitAmount());
                            viewModel.getSummary().setCurrency(viewModel.getPaymentInfo().getCurrency());
                            viewModel.getSummary().setCardNumber(AppConfig.getInstance().getCardNumber());
                            viewModel.getSummary().setSeId(AppConfig.getInstance().getSeId());
                            viewModel.getSummary().execute();
                        }
                    }
                }

                @Override
                public void onResult(BaseViewModelResult baseViewModelResult) {}

            });
        }
    }

    /**
     * Closes the dialog only once both flags are set, whichever arrives first. It clears both
     * flags so a later round needs both again.
     */
    private void hideLoadingWhenReady() {
        if ((viewModel.isLoaded()) && (viewModel.isProcessing())) {
            viewModel.setLoaded(false);
            viewModel.setProcessing(false);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 251 from the operation activity is passed up as 355 and this screen closes; requests 13
        // and 21 come from this fragment's own error dialogs.
        if (requestCode == 354 && resultCode == 251) {
            getActivity().setResult(355);
            getActivity().finish();
        } else if (requestCode == 13) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadingDialog(false);
                queryViewModel.fetch();
            } else {
                requireActivity().finish();
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                showLoadingDialog(false);
                viewModel.getDetailModel().execute();
            } else {
                requireActivity().finish();
            }
        }
        // Every result is also forwarded to both helpers, including those already handled above.
        if (operationHelper != null) {
            operationHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (setupHelper != null) {
            setupHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The currency and card sub-bindings come from the root binding, so all three share one
        // lifetime.
        binding = FundTransferBinding.inflate(inflater);
        exchangeBinding = binding.currencyLayout;
        cardBinding = binding.cardIconLogo;

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the summary and fee-info observers and releases both helpers; each step is
        // guarded against having never been set up.
        if(viewModel != null) {

            if(viewModel.getSummary() != null) {
                viewModel.getSummary().getSuccessData().removeObserver(resultObserver);
                viewModel.getSummary().getErrorData().removeObserver(exchangeMismatchObserver);
            }
            if(viewModel.getFeeInfo() != null) {
                viewModel.getFeeInfo().getSuccessData().removeObserver(startOperationObserver);
                viewModel.getFeeInfo().getErrorData().removeObserver(inProgressObserver);
            }
        }

        if (setupHelper != null) {
            setupHelper.release();
        }

        if (operationHelper != null) {
            operationHelper.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the bindings keeps no view references once the view is gone.
        binding = null;
        exchangeBinding = null;
        cardBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar Home button closes the whole activity.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the payment outcome from UnionPayHelper.parseResult: 0 starts the top-up, 2 and 3 are
     * ignored, and any other value shows the generic failure dialog.
     */
    public void handleOperationResult(int requestCode, int resultCode, Intent data) {
        int paymentStatus = UnionPayHelper.parseResult(requestCode, resultCode, data);
        if (paymentStatus != 3) {
            if (paymentStatus == 0) {
                startTopup();
            } else if (paymentStatus != 2) {
                showErrorDialog(getString(R.string.huawei_generic_huawei_failed_error), 0, 0);
            }
        }
    }
}
