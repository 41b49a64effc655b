/*
 * Drives the screen where the user picks a top-up amount while provisioning a new card through the
 * Huawei flow. The screen reads product data and the SE id from its arguments, fetches an exchange
 * rate and converts the deposit plus the typed top-up into a foreign-currency total. Pressing next
 * checks the typed amount against the product's min and max, then submits an issue-payment
 * request. Its result launches UnionPay payment, and a payment outcome of 0 passed to
 * handleHuaweiResult starts a card-operation request whose result goes to the helper's issueCard.
 * Each step is driven by observers registered in setupViewModels, and all shared state lives in
 * HuaweiProvisionAmountViewModel, so retries and rate updates reuse the same amount, rate and
 * issue request.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsManager;

import bundle.CardOperationBundles;

import function.Callback;

import com.brabeto.androidsdk.model.huawei.IssuePaymentResult;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.IssuePaymentResultImpl;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiProvisionSuccessActivity;

import core2.AppState;
import core2.ErrorHandlingManager;
import core2.LocaleManager;
import core2.StringResourceHelper;

import core.AppConfig;

import kotlin.Unit;

import app.balance.CurrencyInfo;

import app.databinding.HuaweiProvisionAmountInputBinding;
import app.databinding.PaymentCurrencyBinding;

import app.error.BaseError;
import app.error.OwletError;

import app.validation.AmountFormatter;

import huawei.nfc.HuaweiUtils;
import huawei.nfc.HuaweiFragmentHelper;

import huawei.HuaweiProvisionViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;

import observer.ErrorObserver;

import app.logging.Logger;

import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;

import event.EventObserver;

import app.crypto.ExchangeRateResponse;
import app.crypto.IssueSoResult;

import provision.HuaweiProvisionAmountViewModel;
import provision.HuaweiProvisionViewModelBase;

import unionpay.UnionPayHelper;

public class HuaweiProvisionAmountInputFragment extends GeneralFragment {
    /**
     * Anonymous helper built in setupViewModels; it reads flow state from viewModel and opens the
     * success screen on success. It is null until setupViewModels runs, hence the null check in
     * onActivityResult.
     */
    private HuaweiFragmentHelper paymentHandler;
    /**
     * Holds product data, SE id, entered amount, currency rate, converted total, issue results and
     * the retry start time; scoped to this fragment through ViewModelProvider(this).
     */
    private HuaweiProvisionAmountViewModel viewModel;
    /**
     * Used only when no currency code is configured; its results arrive through
     * huaweiErrorObserver.
     */
    private HuaweiProvisionViewModel paymentViewModel;

    /**
     * Dereferences viewModel and getArguments(), so it relies on setupViewModels having run first
     * and on arguments carrying PRODUCT_DATA and SE_ID.
     */
    @Override
    protected void initArguments() {
        super.initArguments();
        viewModel.setProductData(getArguments().getParcelable("PRODUCT_DATA"));
        viewModel.setSeId(getArguments().getString("SE_ID"));
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_addoctopus_new", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_add_new_octopus_title;
    }

    @Override
    protected void onPostCreate( Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The rate fetch is started before the views are bound; the loading dialog it shows stays
        // up until a rate or error observer dismisses it.
        fetchExchangeRate();
        bindViewData();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(HuaweiProvisionAmountViewModel.class);
        // Ties the shared helper to this fragment and this view model; onSuccess opens the success
        // activity for a result with request code 200 and a client-SDK card source bundle.
        paymentHandler = new HuaweiFragmentHelper() {
            @Override
            protected GeneralFragment getFragment() {
                return HuaweiProvisionAmountInputFragment.this;
            }

            @Override
            protected HuaweiProvisionViewModelBase getState() {
                return viewModel;
            }

            @Override
            protected void onSuccess() {
                Intent intent = new Intent(requireActivity(), HuaweiProvisionSuccessActivity.class);
                intent.putExtras(CardOperationBundles.createBundle(CardSource.CLIENT_SDK));
                startActivityForResult(intent, 200);
            }
        };
        paymentHandler.startObserving();

        // Each sub-model exposes a result and an error LiveData; issue-payment errors go to the
        // mismatch handler so that a rate mismatch can refresh the displayed total before the
        // error is shown.
        viewModel.getIssuePaymentViewModel().getResultLiveData().observe(this, issuePaymentObserver);
        viewModel.getIssuePaymentViewModel().getErrorLiveData().observe(this, exchangeRateMismatchObserver);

        viewModel.getCardOperationViewModel().getResultLiveData().observe(this, productObserver);
        viewModel.getCardOperationViewModel().getErrorLiveData().observe(this, cardOperationObserver);

        viewModel.getExchangeRateModel().getResultLiveData().observe(this, exchangeRateObserver);
        viewModel.getExchangeRateModel().getErrorLiveData().observe(this, alertObserver);

        // Second view model, consulted by fetchExchangeRate only when the configured currency code
        // is empty.
        paymentViewModel = new ViewModelProvider(this).get(HuaweiProvisionViewModel.class);
        paymentViewModel.getResultLiveData().observe(this, huaweiErrorObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult=" + requestCode + " " + resultCode);
        // Code 15 is the request code the failure alert in handleHuaweiResult uses; 21 is the code
        // the rate-error dialogs in alertObserver target, where OK retries the rate fetch and
        // anything else closes the activity.
        if (requestCode == 15) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                fetchExchangeRate();
            } else {
                requireActivity().finish();
            }
        }
        // Every result, whatever its code, is also forwarded to the helper after the cases above.
        if (paymentHandler != null) {
            paymentHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup viewGroup,  Bundle savedInstanceState) {
        super.onCreateView(inflater, viewGroup, savedInstanceState);
        // rateBinding is the currency layout included inside the amount layout, so both bindings
        // share one inflated root.
        amountBinding = HuaweiProvisionAmountInputBinding.inflate(inflater);
        rateBinding = amountBinding.currencyLayout;
        return amountBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the issue-payment and card-operation observers are removed here; the exchange-rate
        // and Huawei observers stay tied to the fragment lifecycle through observe(this).
        if (viewModel != null && viewModel.getIssuePaymentViewModel() != null) {
            viewModel.getIssuePaymentViewModel().getResultLiveData().removeObserver(issuePaymentObserver);
            viewModel.getIssuePaymentViewModel().getErrorLiveData().removeObserver(exchangeRateMismatchObserver);
        }
        if (viewModel != null && viewModel.getCardOperationViewModel() != null) {
            viewModel.getCardOperationViewModel().getResultLiveData().removeObserver(productObserver);
            viewModel.getCardOperationViewModel().getErrorLiveData().removeObserver(cardOperationObserver);
        }
        // Bindings are cleared so the fragment does not keep the destroyed view hierarchy.
        amountBinding = null;
        rateBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Home closes the whole activity rather than popping the fragment, and the item is still
        // passed to the superclass.
        if (id == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /******* view models and live data start *******/
    private Observer productObserver = new EventObserver<>(new Callback<IssueSoResult, Unit>() {
        // A card-operation result is stored in the view model, and its issuer id is handed to the
        // helper to issue the card from the client-SDK source.
        @Override
        public Unit invoke(IssueSoResult issueSoResult) {
            viewModel.setIssueSoResult(issueSoResult);
            paymentHandler.issueCard(issueSoResult.getIssuerId(), CardSource.CLIENT_SDK);
            return null;
        }
    });

    /**
     * Handles card-operation failures; an in-progress error is retried every 500 ms until 10 s
     * have passed since it first appeared, and any other error, or running out of time, shows an
     * alert.
     */
    private Observer cardOperationObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            new ErrorHandlingManager() {
                // Retries reuse requestProvisionAmount, which resends the issue request id already
                // stored in the view model.
                private void retryRequestProvisionAmount() {
                    requestProvisionAmount();
                }

                @Override
                protected boolean isErrorHandled( OwletError e,  CurrencyInfo cardValidationHistory) {
                    if (e.getErrorCode() == OwletError.ErrorCode.CardOperationInProgressException) {
                        // The start time is recorded only on the first in-progress error, so later
                        // retries measure elapsed time from that moment.
                        if (viewModel.getOperationStartTime() == 0)
                            viewModel.setOperationStartTime(System.currentTimeMillis());
                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + System.currentTimeMillis());
                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + viewModel.getOperationStartTime());
                        Logger.debug("exceptionCaseErrorHandling SoCardOperationInProgressException =" + (System.currentTimeMillis() - viewModel.getOperationStartTime()));
                        // Example: first error at t=0 stores the start time; retries follow about
                        // every 500 ms; once an error arrives at 10000 ms or later, the alert is
                        // shown instead of another retry.
                        if (System.currentTimeMillis() - viewModel.getOperationStartTime() < 10000L) {
                            retryHandler.postDelayed(() -> retryRequestProvisionAmount(), 500);
                            return true;
                        } else {

                            dismissLoadingDialog();
                            paymentHandler.showAlertMessage(buildErrorMessage(e, requireActivity()), 0);
                        }
                    } else {
                        dismissLoadingDialog();
                        paymentHandler.showAlertMessage(buildErrorMessage(e, requireActivity()), 0);
                    }
                    // Reached on every path that doesn't retry, so the next attempt starts a fresh
                    // 10 s window.
                    viewModel.setOperationStartTime(0);
                    return true;
                }
            }.handleErrorFromFragment(error, HuaweiProvisionAmountInputFragment.this, true);
            return null;
        }
    });

    /**
     * A successful issue payment is wrapped and stored; its issue request id and transaction
     * number feed the later card-operation request and the UnionPay payment.
     */
    private Observer issuePaymentObserver = new EventObserver<>(new Callback<IssuePaymentResult, Unit>() {
        @Override
        public Unit invoke(IssuePaymentResult issuePaymentResult) {
            dismissLoadingDialog();
            viewModel.setIssuePaymentResult(new IssuePaymentResultImpl(issuePaymentResult));
            showTransactionMessage();
            return null;
        }
    });

    /**
     * On PaymentExchangeRateMismatchException the rate and minor units carried by the error
     * replace the stored ones and the total is recomputed. Example: amount 150, new rate 0.92,
     * minor units 2 gives 138.00. The superclass still decides how the error itself is shown.
     */
    private Observer exchangeRateMismatchObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError error) {
            dismissLoadingDialog();
            new ErrorHandlingManager() {
                @Override
                protected boolean isErrorHandled( OwletError e,  CurrencyInfo cardValidationHistory) {
                    if (e.getErrorCode() == OwletError.ErrorCode.PaymentExchangeRateMismatchException) {
                        Logger.debug("exchangeRate update11=" + cardValidationHistory.getExchangeRate());
                        Logger.debug("exchangeRate update22=" + cardValidationHistory.getMinorUnits());
                        viewModel.getCurrencyRate().setExchangeRate(cardValidationHistory.getExchangeRate());
                        viewModel.getCurrencyRate().setMinorUnits(cardValidationHistory.getMinorUnits());
                        viewModel.setTotalAmount(viewModel.getAmount()
                                .multiply(viewModel.getCurrencyRate().getExchangeRate())
                                .setScale(viewModel.getCurrencyRate().getMinorUnits().intValue(), RoundingMode.HALF_UP));
                        rateBinding.totalAmountText.setText(viewModel.getCurrencyRate().getCurrency() + " " + viewModel.getTotalAmount().toPlainString());
                    }
                    return super.isErrorHandled(e, cardValidationHistory);
                }
            }.handleErrorFromFragment(error, HuaweiProvisionAmountInputFragment.this, true);
            return null;
        }
    });

    /**
     * Picks the rate entry keyed by the configured currency code and shows its currency. Only CNY,
     * MOP and SGD get a flag drawable; any other currency keeps whatever drawable the view already
     * had.
     */
    private EventObserver exchangeRateObserver = new EventObserver<>(new Callback<ExchangeRateResponse, Unit>() {
        @Override
        public Unit invoke(ExchangeRateResponse response) {
            Logger.debug("getExchangeRateResponseObserver");
            dismissLoadingDialog();
            viewModel.setCurrencyRate(response.getExchangeRateMap().get(AppConfig.getInstance().getCurrencyCode()));
            rateBinding.currencyText.setText(viewModel.getCurrencyRate().getCurrency());
            if (viewModel.getCurrencyRate().getCurrency().equals("CNY")) {
                rateBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.cn, 0, 0, 0);
            } else if (viewModel.getCurrencyRate().getCurrency().equals("MOP")) {
                rateBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mo, 0, 0, 0);
            } else if (viewModel.getCurrencyRate().getCurrency().equals("SGD")) {
                rateBinding.currencyText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sg, 0, 0, 0);
            }

            // Total equals amount times rate, rounded HALF_UP to the currency's minor units; for
            // example 123.45 × 0.9137 = 112.796265 becomes 112.80 with two minor units.
            viewModel.setTotalAmount(viewModel.getAmount()
                    .multiply(viewModel.getCurrencyRate().getExchangeRate())
                    .setScale(viewModel.getCurrencyRate().getMinorUnits().intValue(), RoundingMode.HALF_UP));
            rateBinding.totalAmountText.setText(viewModel.getCurrencyRate().getCurrency() + " " + viewModel.getTotalAmount().toPlainString());
            Logger.debug("huaweiProvisionAmountInputViewModel.getProductData().getProvisionTopupAmountOptions()" + viewModel.getProductData().getProvisionTopupAmountOptions());
            return null;
        }
    });

    /**
     * Rate-fetch errors are shown in dialogs that target this fragment with request code 21, so
     * the user's response comes back through onActivityResult to retry or finish.
     */
    private EventObserver alertObserver = new EventObserver<>(new Callback<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError args) {
            dismissLoadingDialog();
            new ErrorHandlingManager() {
                @Override
                protected void showErrorDialogResource(GeneralActivity activity, int strResId, boolean needCloseScreen) {
                    BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiProvisionAmountInputFragment.this, 21, needCloseScreen);
                    BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
                    builder.setMessageResId(strResId);
                    builder.setPositiveLabelResId(R.string.generic_ok);
                    alertDialogFragment.show(activity.getSupportFragmentManager(),
                            AlertDialogFragment.class.getSimpleName());
                }

                @Override
                protected void showErrorDialog(GeneralActivity activity, String msg, boolean needCloseScreen) {
                    BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstanceWithTarget(HuaweiProvisionAmountInputFragment.this, 21, needCloseScreen);
                    BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
                    builder.setIconResId(R.drawable.icn_warning_32);
                    builder.setMessageText(msg);
                    builder.setPositiveLabelResId(R.string.generic_ok);
                    alertDialogFragment.show(activity.getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                }
            }.handleErrorFromFragment(args, HuaweiProvisionAmountInputFragment.this, true);
            return null;
        }
    });

    /**
     * Result type 56 moves on to fetching the exchange rate; any other result shows a message
     * looked up by the key huawei_error_code_ plus the error code, falling back to the generic
     * Huawei error, followed by formatted detail and a retry button with code 13.
     */
    private Observer huaweiErrorObserver = new ErrorObserver<>(new Callback<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult result) {
            if (result.getResultType() == 56) {
                viewModel.getExchangeRateModel().fetch();
            } else {
                dismissLoadingDialog();
                StringResourceHelper resourceHelper = new StringResourceHelper(getContext(), "huawei_error_code_" + result.getBaseResult().getErrorCode());
                resourceHelper.setDefaultResource(R.string.huawei_generic_huawei_error);
                String msg = resourceHelper.getString();
                paymentHandler.showAlertDialog(msg + HuaweiUtils.formatErrorMessage(result), R.string.retry, 13);
            }
            return null;
        }
    });
    /******* view models and live data end *******/

    private void fetchExchangeRate() {
        // With no configured currency code the Huawei view model is fetched first, and its type-56
        // result then triggers the rate fetch; otherwise the rate is fetched directly.
        showLoadingDialog(false);
        if (TextUtils.isEmpty(AppConfig.getInstance().getCurrencyCode())) {
            paymentViewModel.fetch();
        } else {
            viewModel.getExchangeRateModel().fetch();
        }
    }

    /**
     * Copies the deposit-inclusive amount, currency, converted total, SE id and product id into
     * the issue-payment sub-model before submitting, so the total must already have been computed
     * from a loaded rate.
     */
    private void issuePayment() {
        Logger.debug("issuePaymentWithHuaweiPay1");
        showLoadingDialog(false);
        viewModel.getIssuePaymentViewModel().setAmount(viewModel.getAmount());
        viewModel.getIssuePaymentViewModel().setCurrency(viewModel.getCurrencyRate().getCurrency());
        viewModel.getIssuePaymentViewModel().setFcyAmount(viewModel.getTotalAmount());
        Logger.debug("fcyAmount=" + viewModel.getIssuePaymentViewModel().getFcyAmount().toPlainString());
        viewModel.getIssuePaymentViewModel().setSeId(viewModel.getSeId());
        viewModel.getIssuePaymentViewModel().setProductId(viewModel.getProductData().getProductId());
        viewModel.getIssuePaymentViewModel().submit();
    }

    /**
     * Depends on issuePaymentResult having been stored by issuePaymentObserver; the same call also
     * serves the in-progress retry loop.
     */
    private void requestProvisionAmount() {
        showLoadingDialogWithMessage(false, getString(R.string.please_wait));
        viewModel.getCardOperationViewModel().setIssueRequestId(viewModel.getIssuePaymentResult().getIssueRequestId());
        viewModel.getCardOperationViewModel().submit();
    }

    /**
     * Copying a preset into the edit field fires the text watcher, which recomputes both totals,
     * exactly as typing would.
     */
    private void applyPresetAmountOne( View view) {
        amountBinding.amountEdit.setText(amountBinding.amount100Text.getText());
    }

    private void applyPresetAmountTwo( View view) {
        amountBinding.amountEdit.setText(amountBinding.amount150Text.getText());
    }

    private void applyPresetAmountThree( View view) {
        amountBinding.amountEdit.setText(amountBinding.amount200Text.getText());
    }

    private void showTransactionMessage() {
        // Starts UnionPay payment with the transaction number from the stored issue-payment
        // result; its outcome is read by handleHuaweiResult.
        UnionPayHelper.pay(getContext(), viewModel.getIssuePaymentResult().getTransactionNumber());
    }

    /**
     * True when BigDecimal rejects the text, for example "1..2"; "12.5" gives false. An empty
     * string would also give true, but the caller checks emptiness first.
     */
    private static boolean isUnparsableAmount(String amount) {
        try {
            new BigDecimal(amount);
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private void bindViewData() {
        amountBinding.cardFaceImage.setImageURI(viewModel.getProductData().getUsedImage());
        // The card name is chosen between the English and Simplified Chinese descriptions
        // according to the current locale.
        amountBinding.cardNameText.setText(LocaleManager.getInstance().getLocalizedStringByLanguage(getContext(), viewModel.getProductData().getProductDesc().getEnglishDesc(), viewModel.getProductData().getProductDesc().getSimplifiedChineseDesc()));
        amountBinding.depositAmountText.setText(AmountFormatter.format(viewModel.getProductData().getDepositAmount()));
        // The divider is highlighted orange while the amount field has focus and returns to the
        // normal divider colour when focus leaves.
        amountBinding.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amountBinding.divider.setBackgroundColor(getResources().getColor(R.color.standard_octopus_orange));
                } else {
                    amountBinding.divider.setBackgroundColor(getResources().getColor(R.color.general_divider));
                }
            }
        });
        amountBinding.amountEdit.addTextChangedListener(new TextWatcher() {
            // Unparsable or empty text counts as zero, so the deposit alone remains. Example:
            // deposit 50 and typed 100 give amount 150, which is then converted with the stored
            // rate.
            public void onTextChanged(CharSequence amount, int start, int before, int count) {
                BigDecimal inputAmount = BigDecimal.ZERO;
                try {
                    inputAmount = new BigDecimal(amount.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BigDecimal totalAmount = inputAmount.add(viewModel.getProductData().getDepositAmount());
                viewModel.setAmount(totalAmount);

                amountBinding.hkdTotalAmountText.setText(AmountFormatter.format(totalAmount));
                viewModel.setTotalAmount(totalAmount
                        .multiply(viewModel.getCurrencyRate().getExchangeRate())
                        .setScale(viewModel.getCurrencyRate().getMinorUnits().intValue(), RoundingMode.HALF_UP));
                rateBinding.totalAmountText.setText(viewModel.getCurrencyRate().getCurrency() + " " + viewModel.getTotalAmount().toPlainString());
            }

            public void beforeTextChanged(CharSequence amount, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable amount) {

            }
        });
        // Before any input, the amount is just the deposit, so a total exists even if the user
        // never types.
        viewModel.setAmount(viewModel.getProductData().getDepositAmount());
        amountBinding.hkdTotalAmountText.setText(AmountFormatter.format(viewModel.getProductData().getDepositAmount()));
        // The three preset buttons read options at indices 0, 1 and 2, so the product must supply
        // at least three top-up options or get throws.
        amountBinding.amount100Text.setText(viewModel.getProductData().getProvisionTopupAmountOptions().get(0).toPlainString());
        amountBinding.amount150Text.setText(viewModel.getProductData().getProvisionTopupAmountOptions().get(1).toPlainString());
        amountBinding.amount200Text.setText(viewModel.getProductData().getProvisionTopupAmountOptions().get(2).toPlainString());

        amountBinding.amount100Text.setOnClickListener(view -> applyPresetAmountOne(view));
        amountBinding.amount150Text.setOnClickListener(view -> applyPresetAmountTwo(view));
        amountBinding.amount200Text.setOnClickListener(view -> applyPresetAmountThree(view));
        amountBinding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("provisionAmountInput 11");
                final String amount = amountBinding.amountEdit.getText().toString();
                if (TextUtils.isEmpty(amount) || isUnparsableAmount(amount)) {
                    Logger.debug("provisionAmountInput 33");
                    amountBinding.errorMsgText.setText(R.string.huawei_provision_input_error_please_input);
                } else if (viewModel.getProductData().getMinProvisionTopupAmount().compareTo(new BigDecimal(amount)) > 0) {
                    Logger.debug("provisionAmountInput 44");
                    amountBinding.errorMsgText.setText(getString(R.string.huawei_provision_input_error_within_limit,
                            viewModel.getProductData().getMinProvisionTopupAmount(),
                            viewModel.getProductData().getMaxProvisionTopupAmount()));
                } else if (viewModel.getProductData().getMaxProvisionTopupAmount().compareTo(new BigDecimal(amount)) < 0) {
                    Logger.debug("provisionAmountInput 55");
                    amountBinding.errorMsgText.setText(getString(R.string.huawei_provision_input_error_within_limit,
                            viewModel.getProductData().getMinProvisionTopupAmount(),
                            viewModel.getProductData().getMaxProvisionTopupAmount()));
                } else {
                    Logger.debug("provisionAmountInput 66");
                    issuePayment();
                }
            }
        });
    }

    /**
     * UnionPay outcome 0 moves on to the card-operation request; 3 and 2 take no action; any other
     * value clears the helper's pending state and shows a failure alert with code 15, which
     * onActivityResult turns into a REFRESH_HUAWEI kill result.
     */
    public void handleHuaweiResult(int requestCode, int resultCode,  Intent data) {
        int tranResult = UnionPayHelper.parseResult(requestCode, resultCode, data);
        if (tranResult == 3) {
        } else if (tranResult == 0) {
            requestProvisionAmount();
        } else if (tranResult == 2) {
        } else {
            //Fail
            paymentHandler.clearPendingState();
            paymentHandler.showAlertMessage(getString(R.string.huawei_generic_huawei_failed_error), 15);
        }
    }

    /**
     * Both bindings are valid only between onCreateView and onDestroyView; the rate observers and
     * the text watcher dereference them.
     */
    private HuaweiProvisionAmountInputBinding amountBinding;
    private PaymentCurrencyBinding rateBinding;
}
