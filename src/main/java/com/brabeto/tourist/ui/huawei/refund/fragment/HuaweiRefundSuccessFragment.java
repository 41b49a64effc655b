/*
 * Shows the screen for a successful card refund and logs a result event. The arguments give the
 * operation result and the unack flag. onPostCreate sends a nested request keyed by the result's
 * uuid and shows the amount with its currency, the card number with its check digit, and the
 * formatted request time. Finishing, through the done button or home, posts a Huawei delete kill
 * result unless the operation is unack, then closes the activity.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import analytics.AnalyticsManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.HeaderSubtitleBinding;
import app.databinding.HuaweiRefundSuccessBinding;
import core2.AppState;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import java.util.Date;

import refundviewmodel.HuaweiRefundSuccessViewModel;

public class HuaweiRefundSuccessFragment extends GeneralFragment {
    private HuaweiRefundSuccessViewModel viewModel;
    private HuaweiRefundSuccessBinding binding;
    private HeaderSubtitleBinding contentBinding;

    private void finishRefundOnDone(View v) {
        finishRefund();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // This relies on setupViewModels having assigned viewModel. It reads the same argument
        // keys as the failure screen.
        viewModel.setOperationResult(getArguments().getParcelable("HUAWEI_CARD_OPERATION_RESULT"));
        viewModel.setUnack(getArguments().getBoolean("IS_UNACK"));
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        Bundle bundle = new Bundle();
        // The refund result event is logged with a result value of 0.
        bundle.putInt("result", 0);
        AnalyticsManager.getInstance().logEventWithBundle(AndroidApplication.instance, "e_tourist_card_refund_result", AnalyticsManager.EventType.RESULT, bundle);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This needs the operation result set in initArguments.
        viewModel.getOosViewModel().setUuid(viewModel.getOperationResult().getUuid());
        viewModel.getOosViewModel().execute();

        contentBinding.view2.setVisibility(View.GONE);
        contentBinding.titleTextview.setText(R.string.refund_success_title);

        // The currency comes first, then the plain amount; for example, HKD and 100.50 give "HKD
        // 100.50".
        binding.amountTextView.setText(viewModel.getOperationResult().getCurrency() + " " + viewModel.getOperationResult().getFcyAmount().toPlainString());
        // Card number followed by its check digit in brackets
        binding.cardNoTextView.getDescTextView().setText(viewModel.getOperationResult().getCardId() + "(" + LuhnChecker.computeCheckDigit(viewModel.getOperationResult().getCardId()) + ")");

        Date date = AmountFormatter.parseDate(viewModel.getOperationResult().getCardOperationRequestTime());
        binding.refundTimeTextView.getDescTextView().setText(AmountFormatter.formatDate(date));

        binding.finishButton.setOnClickListener(this::finishRefundOnDone);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(HuaweiRefundSuccessViewModel.class);
        viewModel.load();
    }

    public void finishRefund() {
        // An unack operation closes without posting the DELETE_HUAWEI kill result.
        if (!viewModel.isUnack()) {
            AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.DELETE_HUAWEI);
        }
        requireActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = HuaweiRefundSuccessBinding.inflate(inflater);
        contentBinding = binding.successDialogHeader;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both bindings are released with the view, so nothing may use them after this point.
        binding = null;
        contentBinding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home runs the same finish path as the done button, then still delegates to super.
        if (item.getItemId() == android.R.id.home) {
            finishRefund();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.refund_actonbar_title;
    }
}
