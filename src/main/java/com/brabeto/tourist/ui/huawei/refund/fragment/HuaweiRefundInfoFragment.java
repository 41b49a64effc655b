/*
 * Collects a customer's name and email for a card refund and submits them. setupViewModels wires
 * the observers. A wallet enquiry started in onPostCreate leads, when a card id is configured, to
 * a fetch of the stored refund details, whose name and email become the field hints. A successful
 * submit closes the screen, and submit errors go to ErrorHandlingManager. Each network step shows
 * the loading dialog, and each observer dismisses it. Views are bound in onViewCreated and must
 * exist before onPostCreate sets their lengths and the button listener.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.StandardEditText;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.bootstrap.AppBootstrap;
import core.AppConfig;
import app.error.BaseError;
import core2.ErrorHandlingManager;
import app.crypto.CustomerRefundInfo;
import app.crypto.UpdateCustomerRefundInfoResult;
import app.wallet.BaseViewModelResult;
import app.validation.Validator;

import java.util.List;

import observer.ErrorObserver;
import kotlin.Unit;
import enquiry.EnquiryViewModel;
import event.EventObserver;
import refundviewmodel.HuaweiRefundInfoViewModel;
import kotlin.jvm.functions.Function1;

public class HuaweiRefundInfoFragment extends GeneralFragment {

    protected StandardEditText nameEditText;
    protected StandardEditText emailEditText;

    private TextView nameErrorTextView;
    private TextView emailErrorTextView;
    private View nextButton;

    private EnquiryViewModel refundInfoViewModel;
    private HuaweiRefundInfoViewModel refundViewModel;
    private Validator singleCharNameValidator;
    private Validator nameValidator;
    private Validator emailValidator;

    /**
     * Runs on the enquiry result and closes the first loading dialog. It opens a second one only
     * when a card id is configured to fetch details for; otherwise the fields stay without hints.
     */
    private Observer infoObserver = new ErrorObserver<>(new Function1<BaseViewModelResult, Unit>() {
        @Override
        public Unit invoke(BaseViewModelResult baseViewModelResult) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(AppConfig.getInstance().getCardId())) {
                showLoadingDialog(false);
                refundViewModel.getInfoRequest().setCardId(AppConfig.getInstance().getCardId());
                refundViewModel.getInfoRequest().setSeId(AppConfig.getInstance().getSeId());
                refundViewModel.getInfoRequest().fetch();
            }
            return null;
        }
    });

    /**
     * Stored values are set as hints, not as text. The fields therefore still read as empty, and
     * the user must type values for them to be validated and sent.
     */
    private Observer detailsObserver = new EventObserver<>(new Function1<CustomerRefundInfo, Unit>() {
        @Override
        public Unit invoke(CustomerRefundInfo customerRefundInfo) {
            dismissLoadingDialog();
            nameEditText.setHint(customerRefundInfo.getCustomerName());
            emailEditText.setHint(customerRefundInfo.getEmailAddress());
            return null;
        }
    });

    /**
     * A failed details fetch only hides the loading dialog, so the form stays usable with no
     * hints.
     */
    private Observer errorObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();
            return null;
        }
    });

    /**
     * A successful submit ends the activity without setting a result for the caller.
     */
    private Observer submitObserver = new EventObserver<>(new Function1<UpdateCustomerRefundInfoResult, Unit>() {
        @Override
        public Unit invoke(UpdateCustomerRefundInfoResult customerRefundInfo) {
            dismissLoadingDialog();
            closeScreen();
            return null;
        }
    });

    /**
     * Submit failures are passed to ErrorHandlingManager together with this fragment; this
     * observer does not close the screen itself.
     */
    private Observer refundResultObserver = new EventObserver<>(new Function1<BaseError, Unit>() {
        @Override
        public Unit invoke(BaseError baseError) {
            dismissLoadingDialog();
            new ErrorHandlingManager().handleErrorFromFragment(baseError, HuaweiRefundInfoFragment.this, true);

            return null;
        }
    });

    /**
     * Both error texts are cleared first so that messages from an earlier tap disappear. The
     * checks run in order and return at the first failure, so at most one error text is shown.
     * Validation sees the untrimmed text, while submitRefund trims it before sending.
     */
    private boolean validateInputs() {
        nameErrorTextView.setText("");
        emailErrorTextView.setText("");

        if (TextUtils.isEmpty(nameEditText.getText())) {
            nameErrorTextView.setText(R.string.huawei_refund_name_empty);
            return false;
        }

        if (TextUtils.isEmpty(emailEditText.getText())) {
            emailErrorTextView.setText(R.string.huawei_refund_email_empty);
            return false;
        }

        List<Validator.ValidationError> validationErrors = null;

        // A one-character name is checked with its own validator
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            // The text is already known to be non-empty here. For example, "A" goes to the
            // single-character validator and "Al" goes to the name validator.
            if (nameEditText.getText().length() == 1) {
                validationErrors = singleCharNameValidator.validate(nameEditText.getText().toString());
            } else {
                validationErrors = nameValidator.validate(nameEditText.getText().toString());
            }
        }

        // Only NOT_MATCH_REGEX blocks the submit; any other error kind in the list is let through.
        if (validationErrors != null && validationErrors.contains(Validator.ValidationError.NOT_MATCH_REGEX)) {
            nameErrorTextView.setText(R.string.huawei_refund_name_invalid);
            return false;
        }

        validationErrors = emailValidator.validate(emailEditText.getText().toString());
        if (validationErrors.contains(Validator.ValidationError.NOT_MATCH_REGEX)) {
            emailErrorTextView.setText(R.string.huawei_refund_email_invalid);
            return false;
        }

        return true;
    }

    /**
     * Card and SE ids are read from AppConfig at submit time. The result arrives at submitObserver
     * or at refundResultObserver.
     */
    private void submitRefund() {
        showLoadingDialog(false);
        refundViewModel.getSubmitRequest().setCardId(AppConfig.getInstance().getCardId());
        refundViewModel.getSubmitRequest().setSeId(AppConfig.getInstance().getSeId());
        refundViewModel.getSubmitRequest().setCustomerName(nameEditText.getText().toString().trim());
        refundViewModel.getSubmitRequest().setEmailAddress(emailEditText.getText().toString().trim());
        refundViewModel.getSubmitRequest().submit();
    }


    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The validators come from the payment controller, and their max lengths cap the two
        // fields below.
        singleCharNameValidator = AppBootstrap.getInstance().getPaymentController().createAlphaValidator();
        nameValidator = AppBootstrap.getInstance().getPaymentController().createNameValidator();
        emailValidator = AppBootstrap.getInstance().getPaymentController().createEmailValidator();

        nameEditText.setMaxLength(nameValidator.getMaxLength());
        emailEditText.setMaxLength(emailValidator.getMaxLength());

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields left empty: leave without submitting
                if (TextUtils.isEmpty(nameEditText.getText()) && TextUtils.isEmpty(emailEditText.getText())) {
                    closeScreen();
                    return;
                }

                // Every other case, including only one field filled, goes through validation,
                // which reports the empty field.
                if (validateInputs()) {
                    submitRefund();
                }
            }
        });

        // This starts the chain handled by infoObserver, which dismisses this dialog.
        showLoadingDialog(false);
        refundInfoViewModel.startEnquiry(null);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // This view model is unkeyed and scoped to this fragment; its result drives infoObserver.
        refundInfoViewModel = ViewModelProviders.of(this).get(EnquiryViewModel.class);
        refundInfoViewModel.getEnquiryResult().observe(this, infoObserver);

        refundViewModel = new ViewModelProvider(this).get(HuaweiRefundInfoViewModel.class);
        refundViewModel.loadRefundInfo();

        // The info and submit requests observed here are the ones this view model holds after
        // loadRefundInfo.
        refundViewModel.getInfoRequest().getInfoLiveData().observe(this, detailsObserver);
        refundViewModel.getInfoRequest().getErrorLiveData().observe(this, errorObserver);
        refundViewModel.getSubmitRequest().getSubmitLiveData().observe(this, submitObserver);
        refundViewModel.getSubmitRequest().getErrorLiveData().observe(this, refundResultObserver);
    }

    protected void closeScreen() {
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.huawei_refund_info_layout, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity but still passes the item on to super.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These views must be bound before onPostCreate, which uses each of them.
        nameEditText = view.findViewById(R.id.name_edittext);
        nameErrorTextView = view.findViewById(R.id.name_error_textview);
        emailEditText = view.findViewById(R.id.email_edittext);
        emailErrorTextView = view.findViewById(R.id.email_error_textview);
        nextButton = view.findViewById(R.id.next_btn);
    }
}
