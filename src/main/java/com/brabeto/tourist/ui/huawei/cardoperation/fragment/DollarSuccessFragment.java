/*
 * Shows the receipt for a completed dollar payment from the CARD_OPERATION_RESPONSE argument, held
 * in a CardOperationViewModel. initArguments needs the view model made in setupViewModels.
 * onPostCreate needs both the stored response and the bindings made in onCreateView. The Done
 * button finishes the activity with result 384.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.CardOperationResponseImpl;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.databinding.CardDollarSuccessBinding;
import app.databinding.HeaderSubtitleBinding;

import app.viewmodel.CardOperationViewModel;

import core2.LocaleManager;

import app.validation.AmountFormatter;
import app.validation.LuhnChecker;

public class DollarSuccessFragment  extends GeneralFragment{

    private HeaderSubtitleBinding titleBinding;
    private CardDollarSuccessBinding detailBinding;
    private CardOperationViewModel viewModel;

    private void onDoneClick(View view) {
        // 384 is the result the dollar operation fragment maps to success for request 380.
        requireActivity().setResult(384);
        requireActivity().finish();
    }

    @Override
    protected void initArguments()
    {
        super.initArguments();
        // The cast expects the parcel to be a CardOperationResponseImpl, and viewModel must
        // already exist from setupViewModels.
        viewModel.setResponse((CardOperationResponseImpl) getArguments().getParcelable("CARD_OPERATION_RESPONSE"));
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        titleBinding.titleTextview.setText(R.string.dollar_success_title);
        titleBinding.subtitleTextview.setVisibility(View.GONE);

        String msg = viewModel.getResponse().getDescription().getTitle();
        String msgTc = viewModel.getResponse().getDescription().getSubtitle();
        String msgDef = viewModel.getResponse().getDescription().getRemark();
        // The description's title, subtitle and remark are given to the locale manager as the
        // three language variants, and one of them is chosen for display.
        String localized = LocaleManager.getInstance().getLocalizedString(requireActivity(),
                msg, msgTc, msgDef);
        detailBinding.merchantView.setText(LocaleManager.getInstance().getLocalizedStringSafe(requireActivity(),
                viewModel.getResponse().getMerchantName().getFirstValue(), viewModel.getResponse().getMerchantName().getSecondValue(), viewModel.getResponse().getMerchantName().getThirdValue()));
        // The amount is shown with a leading plus sign because the payment adds value to the card.
        detailBinding.txnValueView.setText("+" + AmountFormatter.formatAmount(viewModel.getResponse().getTransactionAmount()));
        // The card number is followed by its check digit in parentheses, so number N with digit d
        // reads N(d).
        detailBinding.octopusNoView.getDescTextView().setText(viewModel.getResponse().getOctopusNo() + "(" +
                LuhnChecker.computeCheckDigit(viewModel.getResponse().getOctopusNo()) + ")");
        detailBinding.remainingView.getDescTextView().setText(AmountFormatter.formatAmount(viewModel.getResponse().getBalance()));
        detailBinding.transactionTimeView.getDescTextView().setText(AmountFormatter.formatDateTime(viewModel.getResponse().getTransactionTime()));
        detailBinding.lastAddValueDateView.getDescTextView().setText(AmountFormatter.formatDate(viewModel.getResponse().getCreateTime()));
        detailBinding.referenceNoView.getDescTextView().setText(viewModel.getResponse().getReferenceNo());
        detailBinding.descriptionNameView.getDescTextView().setText(localized);
        //========================================================================
        // Setup action buttons
        //========================================================================
        detailBinding.finishButton.setOnClickListener(view -> onDoneClick(view));
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        viewModel = new ViewModelProvider(this).get(CardOperationViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        detailBinding = CardDollarSuccessBinding.inflate(inflater);
        // The header is an included layout inside the detail layout, so it shares the same root
        // view.
        titleBinding = detailBinding.successDialogHeader;
        return detailBinding.getRoot();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Going back via the home button finishes without setting a result, unlike the Done
        // button.
        if (item.getItemId() == android.R.id.home) {
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes()
    {
        return R.string.dollar_action_bar_title;
    }
}
