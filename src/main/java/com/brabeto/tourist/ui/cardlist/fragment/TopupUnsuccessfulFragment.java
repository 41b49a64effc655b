/*
 * Lists the current card's failed top-ups using the shared list fragment. Retry taps have no
 * effect because onItemClicked is empty, and the home button finishes the hosting activity.
 */
package com.brabeto.tourist.ui.cardlist.fragment;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.crypto.SoHistory;
import app.crypto.SoHistoryResponse;
import app.crypto.TopupCreditcardHistory;
import app.validation.AmountFormatter;

import com.brabeto.tourist.R;

import core.AppConfig;

public class TopupUnsuccessfulFragment extends TopupListFragment {

    @Override
    protected void onItemClicked(final TopupCreditcardHistory item) {
    }

    @Override
    protected void onDataLoaded(final SoHistoryResponse soHistoryResponse) {
        // Uses the same card filter as the unconfirmed list, but each matching entry contributes
        // its failed top-up history. The list is cleared first, so repeated loads do not duplicate
        // rows.
        viewModel.getItems().clear();
        for (SoHistory soHistory : soHistoryResponse.getSoHistoryList()) {
            if (AmountFormatter.normalize(soHistory.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardId()))) {
                viewModel.getItems().addAll(soHistory.getFailedTopupHistory());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                requireActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.topup_fail_actionbar_title;
    }
}
