/*
 * Shows the receipt for a completed proactive refund: the card data from the arguments is stored
 * in a fragment-scoped ResultViewModel and then written into the inflated views. Done closes the
 * host with result 384, while the home button closes it without setting a result.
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

import app.card.CardParser;
import app.card2.CardData;
import app.databinding.CardDollarSuccessBinding;
import app.databinding.HeaderSubtitleBinding;
import app.validation.AmountFormatter;
import app.validation.LuhnChecker;
import app.viewmodel.ResultViewModel;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import java.util.Date;

public class ProactiveRefundSuccessFragment extends GeneralFragment {
    private CardDollarSuccessBinding binding;
    private HeaderSubtitleBinding itemBinding;
    private ResultViewModel viewModel;
    /**
     * Sets result 384 on the host before closing it.
     */
    private void onDoneClicked(View v) {
        requireActivity().setResult(384);
        requireActivity().finish();
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Relies on setupViewModels having created viewModel before this runs; CARD_DATA must hold
        // a Serializable CardData.
        CardData cardData = (CardData) getArguments().getSerializable("CARD_DATA");
        viewModel.setResultModel(cardData);
    }
    @Override
    protected int getActionBarTitleRes() {
        return R.string.dollar_action_bar_title;
    }
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        itemBinding.titleTextview.setText(R.string.dollar_success_title);
        itemBinding.subtitleTextview.setVisibility(View.GONE);
        binding.merchantView.setText(R.string.proactive_refund_success_title);
        // The refund amount is shown with a leading plus sign.
        binding.txnValueView.setText("+" + AmountFormatter.formatAmount(viewModel.getResultModel().getRefundDoneAmt()));
        // The card number is followed by its Luhn check digit in brackets, computed here and not
        // read from the card data.
        binding.octopusNoView.getDescTextView().setText(viewModel.getResultModel().getOctopusNo() + "(" + LuhnChecker.computeCheckDigit(viewModel.getResultModel().getOctopusNo()) + ")");
        binding.remainingView.getDescTextView().setText(AmountFormatter.formatAmount(viewModel.getResultModel().getBalance()));
        // The transaction time is the moment the screen is shown, not a time taken from the card
        // data.
        binding.transactionTimeView.getDescTextView().setText(AmountFormatter.formatDate(new Date()));
        binding.lastAddValueDateView.getDescTextView().setText(CardParser.reformatDate(viewModel.getResultModel().getLastAddValueDate(), null));
        binding.referenceNoView.setVisibility(View.GONE);
        binding.descriptionNameView.setVisibility(View.GONE);
        binding.finishButton.setOnClickListener(this::onDoneClicked);
    }

    @Override
    protected void setupViewModels() {
        super.setupViewModels();
        // ViewModelProvider(this) scopes the view model to this fragment, so the stored card data
        // lives as long as the fragment's view model store.
        viewModel = new ViewModelProvider(this).get(ResultViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // itemBinding points at the included header, so onPostCreate can set its title and hide
        // its subtitle.
        binding= CardDollarSuccessBinding.inflate(inflater);
        itemBinding=binding.successDialogHeader;
        return binding.getRoot();
    }
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        if (id == android.R.id.home) {
            requireActivity().finish();
        }

        return super.onOptionsItemSelected(menuItem);
    }
}
