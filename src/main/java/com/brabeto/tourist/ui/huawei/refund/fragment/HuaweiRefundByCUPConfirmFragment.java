/*
 * Confirms a CUP refund by collecting the email twice, then runs the card operation and routes on
 * its outcome. initArguments copies the refund info and card alias from the arguments into the
 * view model, and onPostCreate fills the card header, alias and total. It also picks the email
 * form or the zero-amount layout. The submit button sends a DELETE_IMM_REFUND_SO request to
 * HuaweiOperationActivity under request code 300. onActivityResult parses the returned result and
 * opens the success or fail screen, or shows an error dialog, which reports back under request
 * code 24.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;
import com.brabeto.androidsdk.model.huawei.RefundChannel;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundFailActivity;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundSuccessActivity;
import com.brabeto.tourist.pojo.KillResultNotifier;

import analytics.AnalyticsManager;

import app.databinding.CardItemBinding;
import app.databinding.HuaweiRefundByCupConfirmBinding;
import bundle.CardOperationBundles;
import app.result.JsonCardRecord;
import app.model2.Transaction.ResultCode;
import app.validation.LuhnChecker;
import app.validation.Validator;
import app.validation.ValidatorFactory;
import viewmodel.RefundConfirmViewModel;
import app.wallet.QueryTrafficCardInfoResult;

import core.AppConfig;
import core2.AppState;

import java.math.BigDecimal;
import java.util.List;

public class HuaweiRefundByCUPConfirmFragment extends GeneralFragment {

    /**
     * Both views are set in onCreateView and nulled in onDestroyView, so they may only be touched
     * while the view exists.
     */
    private HuaweiRefundByCupConfirmBinding binding;
    private CardItemBinding cardHeader;
    /**
     * Holds the refund info, alias and email validator that onPostCreate, onSubmitClick and
     * validateEmails all read.
     */
    private RefundConfirmViewModel viewModel;

    @Override
    protected int getActionBarTitleRes() {
        return R.string.refund_actonbar_title;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // This dereferences viewModel, so it relies on setupViewModels having already run.
        // getArguments must also be non-null here.
        viewModel.setRefundInfo(getArguments().getParcelable("HUAWEI_GET_REFUND_INFO_RESPONSE"));
        viewModel.setCardAlias(getArguments().getString("CARD_ALIAS"));
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card_refund_confirm", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The validator is set here, before the max lengths below and any validateEmails call read
        // it.
        viewModel.setValidator(ValidatorFactory.createValidator());

        // compareTo is used instead of equals so the scale is ignored: 0.00 and 0 compare as 0
        // here, but equals would treat them as different. A zero HKD refund hides the email form.
        if (viewModel.getRefundInfo().getHkdRefundableAmount().compareTo(BigDecimal.ZERO) == 0) {
            binding.emailLayout.setVisibility(View.GONE);
            binding.zeroAmountLayout.setVisibility(View.VISIBLE);
        } else {
            binding.emailLayout.setVisibility(View.VISIBLE);
            binding.zeroAmountLayout.setVisibility(View.GONE);
        }

        // These two card type strings get the elder card artwork; every other type gets the adult
        // one.
        if (AppConfig.getCurrentCard().getCardType().equals("70002"
                ) || AppConfig.getCurrentCard().getCardType().equals(
                "t_tsh_ocl02002")) {
            cardHeader.cardTypeView.setImageResource(R.drawable.octopuscard_elder);
        } else {
            cardHeader.cardTypeView.setImageResource(R.drawable.octopuscard_adult);
        }

        // The card number is shown as the card id followed by its LuhnChecker check digit in
        // brackets, in both the header and the details row.
        String cardNumberStr = AppConfig.getCurrentCard().getCardId() + "(" + LuhnChecker
                .computeCheckDigit(AppConfig.getCurrentCard().getCardId()) + ")";

        cardHeader.cardIdView.setText(cardNumberStr);
        binding.cardNumTextView.setText(cardNumberStr);

        binding.aliasTextView.setText(viewModel.getCardAlias());

        // The total is shown in the refund currency, using the foreign amount, even though the
        // zero test above uses the HKD amount.
        binding.totalAmountTextView.setText(viewModel.getRefundInfo().getCurrency() + " " + viewModel.getRefundInfo().getFcyRefundableAmount());

        // Both fields take their limit from the validator, so the user cannot type past what
        // validation allows.
        binding.emailEditText.setMaxLength(viewModel.getValidator().getMaxLength());
        binding.confirmEmailEditText.setMaxLength(viewModel.getValidator().getMaxLength());

        binding.deleteButton.setOnClickListener(view -> onSubmitClick(view));
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
        // recreation and is shared by every method here.
        viewModel = new ViewModelProvider(this).get(RefundConfirmViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this code pair carries an operation result to parse. Other outcomes fall to the
        // refresh branches below.
        if (requestCode == 300 &&
                resultCode == 251) {

            // If the extra is absent, the result is silently ignored.
            if (data != null && data.hasExtra("HUAWEI_CARD_OPERATION_RESULT")) {
                HuaweiCardOperationResult result =
                        data.getParcelableExtra("HUAWEI_CARD_OPERATION_RESULT");
                JsonCardRecord record = null;
                // A null result or an unparsable OOS result both throw inside this try. That
                // leaves record null, which shows the error dialog below.
                try {
                    record = new JsonCardRecord(null, result.getOosResult());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (record != null) {
                    // SUCCESS moves on to the success screen, a bad tap shows the error dialog and
                    // any other result the fail screen.
                    if (record.getResult() == ResultCode.SUCCESS) {
                        Intent intent = new Intent(requireActivity(),
                                HuaweiRefundSuccessActivity.class);
                        intent.putExtras(CardOperationBundles.buildResultBundle(result, false));
                        // The success screen is opened under the same request code, so its result
                        // comes back through this method too.
                        startActivityForResult(intent,
                                300);
                    } else if (record.getResult() == ResultCode.BAD_TAP) {
                        showErrorDialog();
                    } else {
                        // A refund the server turned down ends on the fail screen.
                        Intent intent = new Intent(requireActivity(), HuaweiRefundFailActivity.class);
                        intent.putExtras(CardOperationBundles.buildResultBundle(result, false));
                        startActivityForResult(intent, 300);
                    }
                } else {
                    showErrorDialog();
                }
            }

        } else if (resultCode == 253) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        } else if (requestCode == 24) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        // Inflated without the container, so the host attaches the returned root itself.
        binding = HuaweiRefundByCupConfirmBinding.inflate(inflater);
        cardHeader = binding.cardIconLogo;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled so no reference to them outlives the view. Any use after this point
        // would throw.
        binding = null;
        cardHeader = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home button finishes the host activity, but the item is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onSubmitClick(View view) {
        // Nothing is sent unless both email fields pass validation and match.
        if (validateEmails()) {
            Intent intent = new Intent(requireActivity(), HuaweiOperationActivity.class);

            HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
            request.setCardId(AppConfig.getCurrentCard().getCardId());
            request.setOperationType(SoOrderType.DELETE_IMM_REFUND_SO);
            // The current balance is read from the cached balance result, which must be a
            // QueryTrafficCardInfoResult for this cast. It is sent as the request's current RV.
            BigDecimal currentSvBalance = new BigDecimal(((QueryTrafficCardInfoResult) AppState
                    .getInstance().getCache().getBalance().getBaseResult()).getData().getBalance());
            request.setCurrentRV(currentSvBalance);

            // This uses the same zero test as onPostCreate, so the channel matches the layout
            // shown: zero means ZERO_REFUND_AMOUNT, anything else means CREDITCARD.
            if (viewModel.getRefundInfo().getHkdRefundableAmount().compareTo(BigDecimal.ZERO)
                    == 0) {
                request.setHuaweiRefundChannel(RefundChannel.ZERO_REFUND_AMOUNT);
            } else {
                request.setHuaweiRefundChannel(RefundChannel.CREDITCARD);
            }
            // The amounts and currency sent are the foreign-currency values, not the HKD ones.
            request.setRefundableAmount(viewModel.getRefundInfo().getFcyRefundableAmount());
            request.setRefundFee(viewModel.getRefundInfo().getFcyFee());
            request.setClpc(AppConfig.getCurrentCard().getClpc());
            request.setSeId(AppConfig.getCurrentCard().getSeId());
            request.setAppId(AppConfig.appId);
            request.setCurrency(viewModel.getRefundInfo().getCurrency());
            // The email is trimmed only here. Validation and the match check use the untrimmed
            // text.
            request.setEmail(binding.emailEditText.getText().toString().trim());
            Bundle bundle = new Bundle();
            // The extra bundle is merged with the request by buildRequestBundle. toPlainString
            // keeps the amount free of exponents, so 1E+2 becomes "100".
            bundle.putString("HUAWEI_AUTHENTICATION_BIZTYPE",
                    "OCL-REFUND");
            bundle.putString("AMOUNT",
                    viewModel.getRefundInfo().getFcyRefundableAmount().toPlainString());
            bundle.putString("CURRENCY", viewModel.getRefundInfo().getCurrency());
            intent.putExtras(CardOperationBundles.buildRequestBundle(request, bundle));
            // Request code 300 routes the operation's result to the first branch of
            // onActivityResult.
            startActivityForResult(intent, 300);
        }
    }

    private boolean validateEmails() {
        List<Validator.ValidationError> errors =
                viewModel.getValidator().validate(binding.emailEditText.getText().toString());
        List<Validator.ValidationError> confirmEmailErrors =
                viewModel.getValidator().validate(binding.confirmEmailEditText.getText().toString());
        binding.emailErrorTextView.setVisibility(View.GONE);
        binding.confirmEmailErrorTextView.setVisibility(View.GONE);
        if (errors.isEmpty() && confirmEmailErrors.isEmpty()) {
            if (!binding.emailEditText.getText().toString()
                    .equals(binding.confirmEmailEditText.getText().toString())) {
                binding.confirmEmailErrorTextView
                        .setText(R.string.huawei_delete_invalid_confirm_email);
                binding.confirmEmailErrorTextView.setVisibility(View.VISIBLE);
                return false;
            } else {
                return true;
            }
        } else {
            binding.emailErrorTextView.setText(R.string.huawei_delete_invalid_email);
            binding.emailErrorTextView.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void showErrorDialog() {
        // The dialog is targeted at this fragment with request code 24, which is the code
        // onActivityResult turns into a refresh request.
        BaseAlertDialogFragment fragment =
                AlertDialogFragment.newInstanceWithTarget(this, 24, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(fragment);
        builder.setMessageResId(R.string.r_delete_huawei_code_1);
        builder.setPositiveLabelResId(R.string.generic_ok);
        fragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }
}
