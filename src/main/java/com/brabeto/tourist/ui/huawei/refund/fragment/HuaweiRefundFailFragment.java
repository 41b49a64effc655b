/*
 * Shows the screen for a failed card refund. initArguments puts the operation result and the unack
 * flag from the arguments into a view model. onPostCreate sends a nested view model request keyed
 * by the result's uuid, then shows a failure title, a warning icon, the card number with its check
 * digit and the formatted request time. The finish button only closes the hosting activity.
 */
package com.brabeto.tourist.ui.huawei.refund.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.HeaderSubtitleBinding;
import app.databinding.HuaweiRefundFailBinding;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

import java.util.Date;

import refundviewmodel.HuaweiRefundSuccessViewModel;

public class HuaweiRefundFailFragment extends GeneralFragment {
    private HuaweiRefundSuccessViewModel viewModel;
    private HuaweiRefundFailBinding binding;
    private HeaderSubtitleBinding contentBinding;

    private void closePage(View v) {
        requireActivity().finish();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // This relies on setupViewModels having already assigned viewModel, and on getArguments()
        // being non-null. The success screen reads the same two keys.
        viewModel.setOperationResult(getArguments().getParcelable("HUAWEI_CARD_OPERATION_RESULT"));
        viewModel.setUnack(getArguments().getBoolean("IS_UNACK"));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // This uses the operation result stored by initArguments, so that must run first. The uuid
        // is set before execute so that the request carries it.
        viewModel.getOosViewModel().setUuid(viewModel.getOperationResult().getUuid());
        viewModel.getOosViewModel().execute();

        contentBinding.view2.setVisibility(View.GONE);
        contentBinding.titleTextview.setText(R.string.refund_fail_title);
        contentBinding.headerImage.setImageResource(R.drawable.icn_warning_32);

        // Card number followed by its check digit in brackets
        binding.cardNoTextView.getDescTextView().setText(viewModel.getOperationResult().getCardId() + "(" + LuhnChecker.computeCheckDigit(viewModel.getOperationResult().getCardId()) + ")");
        binding.descTextView.setText(R.string.refund_fail_desc);

        // The stored request time is parsed into a Date and then formatted again for display by
        // the AmountFormatter helpers.
        Date date = AmountFormatter.parseDate(viewModel.getOperationResult().getCardOperationRequestTime());
        binding.refundTimeTextView.getDescTextView().setText(AmountFormatter.formatDate(date));

        // Unlike the success screen, closing here posts no kill result; it only finishes the
        // activity.
        binding.finishButton.setOnClickListener(this::closePage);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // The view model is scoped to this fragment, and load() runs each time this method does.
        viewModel = new ViewModelProvider(this).get(HuaweiRefundSuccessViewModel.class);
        viewModel.load();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The binding is kept for onPostCreate. contentBinding points at the included header, so
        // its title, image and view2 can be set there.
        binding = HuaweiRefundFailBinding.inflate(inflater);
        contentBinding = binding.successDialogHeader;
        return binding.getRoot();
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.refund_actonbar_title;
    }
}
