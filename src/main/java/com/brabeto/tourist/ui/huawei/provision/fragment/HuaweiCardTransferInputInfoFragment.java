/*
 * Collects a card number and check digit for a card transfer, then runs a chain of asynchronous
 * steps before opening the second-tap screen. Pressing next validates both fields. If they pass,
 * the NFC helper starts issuing for the stored issuer ID, and once NFC is ready the wallet account
 * ID is requested. A successful account result stores the ID as the mid, writes the inputs into
 * the refund info and executes the prepare-backup manager. That manager's success reference goes,
 * with the refund info, SE ID, issuer ID and mid, to the next activity. CardTransferViewModel is
 * the state every step reads, and each stage's failure ends in an error dialog.
 */
package com.brabeto.tourist.ui.huawei.provision.fragment;

import huawei.nfc.HuaweiUtils;
import huawei.nfc.HuaweiNfcBase;

import analytics.AnalyticsManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.huawei.api.HuaweiCardApi;
import app.bootstrap.AppBootstrap;
import app.error.BaseError;
import event.EventObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.logging.Logger;
import observer.ErrorObserver;
import app.wallet.BaseViewModelResult;
import app.wallet.GetWalletAccountIdResult;
import app.validation.Validator;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.customview.DeleteKeyDetectEditTextV2;
import com.brabeto.tourist.customview.StandardEditText;
import com.brabeto.tourist.pojo.RefundInfoImpl;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.provision.activities.HuaweiCardTransferSecondTapActivity;

import core2.ErrorHandlingManager;
import core2.StringResourceHelper;

import bundle.CardOperationBundles;
import viewmodel.CardTransferViewModel;
import wallet.WalletAccountViewModel;

import java.util.List;

public class HuaweiCardTransferInputInfoFragment extends GeneralFragment{

    /**
     * Inflated root layout; onViewCreated looks up the three input views inside it rather than in
     * the view argument.
     */
    private View rootView3;
    private WalletAccountViewModel walletAccountViewModel;
    /**
     * NFC helper bound to this fragment: it starts observing in setupViewModels, receives
     * forwarded activity results and stops observing in onDestroy.
     */
    private HuaweiNfcBase huaweiAuthHelper;
    /**
     * State for the whole flow: refund info, issuer and SE IDs from the arguments, the mid from
     * the wallet account result, both validators and the prepare-backup manager.
     */
    private CardTransferViewModel cardTransferViewModel;

    private StandardEditText cardNumberEdit;
    private DeleteKeyDetectEditTextV2 checkDigitEdit;
    private View nextButton;

    /**
     * Copies the refund info, issuer ID and SE ID from the fragment arguments into the view model.
     * It needs the arguments bundle to be present and cardTransferViewModel to be created already,
     * or these calls throw a NullPointerException.
     */
    @Override
    protected void initArguments() {
        super.initArguments();

        Bundle bundle = getArguments();
        cardTransferViewModel.setRefundInfo(
                (RefundInfoImpl) bundle.getParcelable(
                        "REFUND_INFO"));
        cardTransferViewModel.setIssuerId(bundle.getString("ISSUER_ID"));
        cardTransferViewModel.setSeId(bundle.getString("SE_ID"));

    }

    @Override
    protected void onScreenTrack() {
        // Logs a view event for the card confirm screen each time the superclass calls this
        // tracking hook.
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance,
                "e_tourist_transfer_cardconfirm", AnalyticsManager.EventType.VIEW);
    }

    /**
     * Installs the two validators from the payment controller, compact options for the card number
     * and default options for the check digit, before wiring input listeners. The listeners read
     * those validators' max lengths, so the setters must come first. setupInputListeners also uses
     * the views found in onViewCreated, so that must have run.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        HuaweiCardApi controller = AppBootstrap.getInstance().getPaymentController();

        cardTransferViewModel.setCardNumberValidator(controller.createCompactOptions());
        cardTransferViewModel.setCheckDigitValidator(controller.getDefaultOptions());

        setupInputListeners();
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();

        // Observers are registered with this fragment as lifecycle owner; the prepare-backup
        // observers are also removed by hand in onDestroy.
        cardTransferViewModel = ViewModelProviders.of(this).get(CardTransferViewModel.class);
        cardTransferViewModel.init();
        cardTransferViewModel.getPrepareBackupCardManager()
                .getSuccessResult().observe(this, prepareBackupSuccessObserver);

        cardTransferViewModel.getPrepareBackupCardManager()
                .getErrorResult().observe(this, prepareBackupFailObserver);

        walletAccountViewModel = ViewModelProviders.of(this).get(WalletAccountViewModel.class);
        walletAccountViewModel.getResult().observe(this, walletAccountObserver);

        // The anonymous subclass only supplies this fragment to the helper.
        huaweiAuthHelper = new HuaweiNfcBase() {
            @Override
            public GeneralFragment getFragment() {
                return HuaweiCardTransferInputInfoFragment.this;
            }
        };
        huaweiAuthHelper.startObserving();
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.huawei_card_transfer_input_info_actionbar_title;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Logger.debugPlain("input info start");
        // Inflated without attaching to container, as required when onCreateView returns the view
        // itself.
        rootView3 = inflater.inflate(R.layout.huawei_card_transfer_input_layout, container, false);
        return rootView3;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cardNumberEdit = (StandardEditText)rootView3.findViewById(R.id.card_reg_card_number_edittext);
        checkDigitEdit = (DeleteKeyDetectEditTextV2)rootView3.findViewById(R.id.card_reg_checkdigit_edittext);
        nextButton = rootView3.findViewById(R.id.next_btn);
    }

    /**
     * Detaches the prepare-backup observers when the manager exists and stops the NFC helper; the
     * null checks let destruction go on if those were never set.
     */
    @Override public void onDestroy() {
        super.onDestroy();

        if (cardTransferViewModel.getPrepareBackupCardManager() != null) {
            cardTransferViewModel.getPrepareBackupCardManager()
                    .getSuccessResult().removeObserver(prepareBackupSuccessObserver);

            cardTransferViewModel.getPrepareBackupCardManager()
                    .getErrorResult().removeObserver(prepareBackupFailObserver);
        }

        if (huaweiAuthHelper != null) {
            huaweiAuthHelper.stopObserving();
        }
    }

    /**
     * Forwards every activity result to the NFC helper after the superclass has seen it, including
     * results for request code 210 from goToSecondTapActivity.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (huaweiAuthHelper != null) {
            huaweiAuthHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // The home arrow finishes the host activity, but the event still goes on to the
        // superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Handles the wallet account ID response, and both branches dismiss the loading dialog shown
     * before the request. On success the ID becomes the mid and the prepare-backup step starts.
     * Otherwise an error text is looked up from the result code.
     */
    private ErrorObserver walletAccountObserver = new ErrorObserver<>(
            new Function1<BaseViewModelResult, Unit>() {
                @Override
                public Unit invoke(BaseViewModelResult baseViewModelResult) {
                    dismissLoadingDialog();
                    // 29 is the result type of a successful wallet account id request
                    if (baseViewModelResult.getResultType() == 29) {
                        Logger.debugPlain("input info getWalletAccountId success");
                        // The casts assume that a result of type 29 carries a
                        // GetWalletAccountIdResult with data.
                        cardTransferViewModel.setMid(((GetWalletAccountIdResult) baseViewModelResult.getBaseResult()).getData().getWalletAccountId());
                        Logger.debug("huaweiCardTransferInputInfoViewModel.getMid"+cardTransferViewModel.getMid());
                        saveRefundInfo();
                    } else {
                        Logger.debugPlain("input info getWalletAccountId fail");
                        // The resource name is the fixed prefix followed by the result code, with
                        // a generic message set as the default, and the text from
                        // formatErrorMessage is appended after it.
                        StringResourceHelper helper = new StringResourceHelper(getContext(),
                                "huawei_error_code_" + baseViewModelResult.getBaseResult().getResultCode());
                        helper.setDefaultResource(R.string.huawei_generic_huawei_error);
                        showErrorDialog(helper.getString() +
                                HuaweiUtils.formatErrorMessage(
                                        baseViewModelResult));
                    }
                    return null;
                }
            });


    /**
     * Shows a loading dialog, then asks the NFC helper to start issuing for the stored issuer ID.
     * The wallet account request is sent only from the onNfcReady callback, the one callback
     * overridden here.
     */
    private void checkDeviceCondition() {
        Logger.debugPlain("input info checkDeviceCondition");
        showLoadingDialog(false);
        huaweiAuthHelper.startIssue(cardTransferViewModel.getIssuerId(),
                new HuaweiNfcBase.Callback() {
                    @Override
                    public void onNfcReady() {
                        Logger.debugPlain("input info getWalletAccountId");
                        // the result is delivered to walletAccountObserver
                        dismissLoadingDialog();
                        showLoadingDialog(false);
                        walletAccountViewModel.requestWalletAccountId(cardTransferViewModel.getIssuerId());
                    }
                });
    }

    /**
     * Runs after walletAccountObserver has set the mid. It writes the current field text into the
     * refund info, then hands the refund info, mid and SE ID to the prepare-backup manager before
     * execute, whose outcome arrives at the two observers below.
     */
    private void saveRefundInfo() {
        showLoadingDialog(false);
        RefundInfoImpl refundInfo = cardTransferViewModel.getRefundInfo();
        // The card number goes into bookingId and the check digit into productName, the slots
        // RefundTask sends as partialCardNumber and checkDigit. The screen after this reads the
        // same RefundInfoImpl.
        refundInfo.setBookingIdField(cardNumberEdit.getText().toString());
        refundInfo.setProductName(checkDigitEdit.getText().toString());
        cardTransferViewModel.getPrepareBackupCardManager().setRefundInfo(refundInfo);
        cardTransferViewModel.getPrepareBackupCardManager().setMid(cardTransferViewModel.getMid());
        cardTransferViewModel.getPrepareBackupCardManager().setSeId(cardTransferViewModel.getSeId());
        cardTransferViewModel.getPrepareBackupCardManager().execute();
    }

    /**
     * The backup reference is stored on the refund info first, so the bundle built next carries it
     * along with the SE ID, issuer ID and mid; the activity starts with request code 210.
     */
    private void goToSecondTapActivity(String reference) {
        cardTransferViewModel.getRefundInfo().setReference(reference);
        Intent intent = new Intent(requireActivity(), HuaweiCardTransferSecondTapActivity.class);
        intent.putExtras(CardOperationBundles.createCardTransferBundle(cardTransferViewModel.getRefundInfo(), cardTransferViewModel.getSeId(), cardTransferViewModel.getIssuerId(), cardTransferViewModel.getMid()));
        startActivityForResult(intent, 210);
    }

    // observe prepare backup card result
    private Observer prepareBackupSuccessObserver = new EventObserver<>(
            new Function1<String, Unit>() {
                @Override
                public Unit invoke(String reference) {
                    Logger.debugPlain("input info preparebackup card success");
                    handleBackupSuccess(reference);
                    return null;
                }
            });

    /**
     * Failure counterpart of prepareBackupSuccessObserver: the BaseError goes to showBackupError,
     * which also dismisses the loading dialog.
     */
    private Observer prepareBackupFailObserver = new EventObserver<>(
            new Function1<BaseError, Unit>() {
                @Override
                public Unit invoke(BaseError baseError) {
                    Logger.debugPlain("input info preparebackup card fail");
                    showBackupError(baseError);
                    return null;
                }
            });


    /**
     * Lets ErrorHandlingManager choose the message for the error but routes both of its display
     * hooks to this fragment's own dialog; the activity argument and doFinish flag are not used.
     */
    public void showBackupError(BaseError baseError) {
        dismissLoadingDialog();
        new ErrorHandlingManager() {
            @Override
            protected void showErrorDialogResource(GeneralActivity activity, int errorMsgResId,
                                                   boolean doFinish) {
                HuaweiCardTransferInputInfoFragment.this.showErrorDialog(
                        HuaweiCardTransferInputInfoFragment.this.getString(errorMsgResId));
            }

            @Override
            protected void showErrorDialog(GeneralActivity activity, String errorMsg,
                                           boolean doFinish) {
                HuaweiCardTransferInputInfoFragment.this.showErrorDialog(errorMsg);
            }
        }.handleErrorFromFragment(baseError, this, false);
    }

    /**
     * Called from prepareBackupSuccessObserver with the reference; it closes the loading dialog
     * before leaving for the second-tap screen.
     */
    public void handleBackupSuccess(String reference) {
        dismissLoadingDialog();
        goToSecondTapActivity(reference);

    }


    /**
     * Needs the views from onViewCreated and the validators from onPostCreate. Each field's max
     * length is capped at the max length its validator reports.
     */
    private void setupInputListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateInput();
            }
        });

        cardNumberEdit.setMaxLength(cardTransferViewModel.getCardNumberValidator().getMaxLength());
        checkDigitEdit.setMaxLength(cardTransferViewModel.getCheckDigitValidator().getMaxLength());

        cardNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Checked on every change, so as soon as the card number passes isValid, focus
                // moves to the check digit field without a tap.
                if (cardTransferViewModel.getCardNumberValidator().isValid(cardNumberEdit.getText().toString())) {
                    checkDigitEdit.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        checkDigitEdit.setDeleteButtonListener(new DeleteKeyDetectEditTextV2.DeleteButtonListener() {
            @Override
            public boolean onDelete() {
                // The listener returns true on every path, including when the check digit has two
                // or more characters and nothing else is done.
                if (checkDigitEdit.getText().length() == 1) {
                    checkDigitEdit.setText("");
                    cardNumberEdit.requestFocus();
                } else if (checkDigitEdit.getText().length() == 0) {
                    // With the check digit already empty, a delete keeps only the first four
                    // characters of the card number (for example, 12345678 becomes 1234) and moves
                    // focus back to it. A shorter card number is kept whole.
                    cardNumberEdit.setText(cardNumberEdit.getText().toString().substring(0, Math.min(4, cardNumberEdit.getText().length())));
                    cardNumberEdit.requestFocus();
                }
                return true;
            }
        });
    }



    /**
     * Builds a warning alert with an OK button and the given text, shown through
     * getFragmentManager, so the fragment must still be attached.
     */
    private void showErrorDialog(String message) {
        BaseAlertDialogFragment alertDialogFragment = AlertDialogFragment.newInstance(true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(alertDialogFragment);
        builder.setIconResId(R.drawable.icn_warning_32);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        alertDialogFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }


    /**
     * Both fields are validated in full before any result is checked. REQUIRED on either field
     * wins: an empty card number with a wrong-length check digit shows the missing field message.
     * Otherwise a length or non-numeric error on either field shows the card number error. Only
     * these three errors are inspected, and any other list goes on to checkDeviceCondition.
     */
    private void validateInput() {
        Logger.debugPlain("input info startChecking");
        String cardNumber = cardNumberEdit.getText().toString();
        String checkDigit = checkDigitEdit.getText().toString();

        List<Validator.ValidationError> cardNumberValidationErrors = cardTransferViewModel.getCardNumberValidator().validate(cardNumber);
        List<Validator.ValidationError> checkDigitValidationErrors = cardTransferViewModel.getCheckDigitValidator().validate(checkDigit);

        if (cardNumberValidationErrors.contains(Validator.ValidationError.REQUIRED) || checkDigitValidationErrors.contains(Validator.ValidationError.REQUIRED)) {
            showErrorDialog(getString(R.string.missing_field_message));
        } else if (cardNumberValidationErrors.contains(Validator.ValidationError.NOT_SPECIFIC_LENGTH) || cardNumberValidationErrors.contains(Validator.ValidationError.NOT_NUMERIC)
                || checkDigitValidationErrors.contains(Validator.ValidationError.NOT_SPECIFIC_LENGTH) || checkDigitValidationErrors.contains(Validator.ValidationError.NOT_NUMERIC)) {
            showErrorDialog(getString(R.string.card_registration_card_number_error_msg));
        } else {
            checkDeviceCondition();
        }
    }

}
