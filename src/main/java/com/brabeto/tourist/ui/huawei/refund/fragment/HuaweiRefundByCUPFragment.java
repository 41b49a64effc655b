/*
 * Shows the CUP refund breakdown and lets the user continue to the confirmation screen.
 * onPostCreate fills the card header, the remaining balance, the deposit, the negated handling
 * fee, and the total in both the refund currency and HKD. It also wires a fee tooltip, a toggle
 * for the HKD total and a terms link. Continue stays disabled until the terms box is checked. It
 * then passes the refund info, alias and card id to HuaweiRefundByCUPConfirmActivity.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundByCUPConfirmActivity;

import analytics.AnalyticsManager;

import app.databinding.CardItemBinding;
import app.databinding.HuaweiRefundByCupBinding;
import bundle.CardOperationBundles;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;
import util.ExternalNavigator;
import viewmodel.RefundConfirmViewModel;
import app.wallet.QueryTrafficCardInfoResult;

import core.AppConfig;
import core2.AppState;
import core2.LocaleManager;

import java.math.BigDecimal;

public class HuaweiRefundByCUPFragment extends GeneralFragment {

    private HuaweiRefundByCupBinding binding;
    private CardItemBinding cardHeader;
    private RefundConfirmViewModel viewModel;

    @Override
    protected int getActionBarTitleRes() {
        return R.string.refund_actonbar_title;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // This dereferences viewModel, so it relies on setupViewModels having run first. The keys
        // are the same ones the confirm fragment reads.
        viewModel.setRefundInfo(getArguments().getParcelable("HUAWEI_GET_REFUND_INFO_RESPONSE"));
        viewModel.setCardAlias(getArguments().getString("CARD_ALIAS"));
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card_refund_details", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (AppConfig.getCurrentCard().getCardType().equals("70002"
                ) || AppConfig.getCurrentCard().getCardType().equals(
                "t_tsh_ocl02002")) {
            cardHeader.cardTypeView.setImageResource(R.drawable.octopuscard_elder);
        } else {
            cardHeader.cardTypeView.setImageResource(R.drawable.octopuscard_adult);
        }

        String cardNumberStr = AppConfig.getCurrentCard().getCardId() + "(" + LuhnChecker
                .computeCheckDigit(AppConfig.getCurrentCard().getCardId()) + ")";

        cardHeader.cardIdView.setText(cardNumberStr);
        binding.cardNumTextView.setText(cardNumberStr);

        binding.aliasTextView.setText(viewModel.getCardAlias());

        // The cached balance must be a QueryTrafficCardInfoResult for this cast. Its balance is
        // formatted as the remaining value.
        binding.rvTextView.setText(AmountFormatter.format(new BigDecimal(((QueryTrafficCardInfoResult) AppState
                .getInstance().getCache().getBalance().getBaseResult()).getData().getBalance())));

        binding.refundableDepositTextView.getDescTextView().setText(AmountFormatter
                .format(viewModel.getRefundInfo().getHkdDeposit()));
        // The fee is prefixed with "-" to show it as a deduction, so a formatted fee of X reads as
        // "-X".
        binding.handlingFeeTextView.getDescTextView().setText("-" + AmountFormatter
                .format(viewModel.getRefundInfo().getHkdFee()));

        // The arguments run left, top, right, bottom, so the attention icon sits to the right of
        // the title. Tapping the title opens the fee explanation dialog.
        binding.handlingFeeTextView.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(0,
                0, R.drawable.icn_attention_16, 0);
        binding.handlingFeeTextView.getTitleTextView().setGravity(Gravity.CENTER_VERTICAL);
        // The padding is in pixels, not dp.
        binding.handlingFeeTextView.getTitleTextView().setCompoundDrawablePadding(8);
        binding.handlingFeeTextView.getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseAlertDialogFragment toolTipsFragment =
                        AlertDialogFragment.newInstance(true);
                BaseAlertDialogFragment.Builder builder =
                        new BaseAlertDialogFragment.Builder(toolTipsFragment);
                builder.setTitleResId(R.string.refund_handling_fee_desc_title);
                builder.setMessageResId(R.string.refund_handling_fee_desc_msg);
                builder.setPositiveLabelResId(R.string.refund_handling_fee_positive_btn);
                toolTipsFragment.show(getFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        });

        binding.fcyTotalAmountTextView.setText(viewModel.getRefundInfo().getCurrency() + " " + viewModel.getRefundInfo().getFcyRefundableAmount());
        // The HKD total starts with the layout's own visibility. totalAmountArrow shows and hides
        // it through toggleHandlingFeeDesc.
        binding.hkdTotalAmountTextView.setText(AmountFormatter.format(viewModel.getRefundInfo().getHkdRefundableAmount()));
        binding.totalAmountArrow.setOnClickListener(view -> toggleHandlingFeeDesc(view));

        String tnc = getString(R.string.huawei_delete_tnc);
        String td = getString(R.string.huawei_delete_tnc_highlight);
        SpannableString link = new SpannableString(tnc);
        // The highlight must occur inside the full terms text, because the span range comes from
        // its position. For "Read the Terms now" with highlight "Terms", start is 9 and end is 14.
        int start = tnc.indexOf(td);
        int end = start + td.length();

        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // The page opened is one of two localized pages, picked by the current language
                // through LocaleManager.
                ExternalNavigator.openUrl(getContext(),
                        LocaleManager.getInstance().getLocalizedStringByLanguage(getContext(),
                                "https://app.payments.example/mobile_app/tourist-card/online_refund_tnc_en.htm",
                                "https://app.payments.example/mobile_app/tourist-card/online_refund_tnc_tc.htm"));
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        link.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(),
                R.color.standard_octopus_orange)), start, end, Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        binding.tncTextView.setMovementMethod(new LinkMovementMethod());
        binding.tncTextView.setText(link);

        // Continue starts disabled and then follows the checkbox, so unchecking it disables
        // Continue again.
        binding.continueButton.setEnabled(false);
        binding.tncCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.continueButton.setEnabled(isChecked);
            }
        });
        binding.continueButton.setOnClickListener(view -> openConfirm(view));
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(RefundConfirmViewModel.class);
        viewModel.load();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        binding = HuaweiRefundByCupBinding.inflate(inflater);
        cardHeader = binding.cardIconLogo;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        cardHeader = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleHandlingFeeDesc(View view) {
        // isShown is also false when an ancestor is hidden, so in that case this toggle makes the
        // view VISIBLE.
        if (binding.hkdTotalAmountTextView.isShown()) {
            binding.hkdTotalAmountTextView.setVisibility(View.GONE);
        } else {
            binding.hkdTotalAmountTextView.setVisibility(View.VISIBLE);
        }
    }

    private void openConfirm(View view) {
        Intent intent = new Intent(requireActivity(), HuaweiRefundByCUPConfirmActivity.class);
        // The confirm fragment's initArguments reads the refund info and alias back from these
        // extras.
        intent.putExtras(CardOperationBundles.buildRefundBundle(viewModel.getRefundInfo(),
                viewModel.getCardAlias(), AppConfig.getCurrentCard().getCardId()));
        startActivityForResult(intent, 300);
    }
}
