/*
 * Lists the current card's unconfirmed top-ups and lets the user retry one by launching the card
 * operation activity with a request rebuilt from that item. When that activity returns under
 * request code 354, the list is reloaded. The home button also posts a refresh result through app
 * state before the default handling runs.
 */
package com.brabeto.tourist.ui.cardlist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import app.crypto.SoHistory;
import app.crypto.SoHistoryResponse;
import app.crypto.TopupCreditcardHistory;
import app.validation.AmountFormatter;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.androidsdk.model.huawei.SoOrderType;
import com.brabeto.tourist.R;
import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.huawei.cardoperation.activities.HuaweiOperationActivity;

import core.AppConfig;
import core2.AppState;

import bundle.CardOperationBundles;

public class TopupUnconfirmFragment extends TopupListFragment {

    @Override
    protected void onItemClicked(final TopupCreditcardHistory item) {
        // Copies the item's amounts, currency, card token and uuid into a new top-up request, so
        // the retried operation refers to the original entry, and adds the current seId.
        Intent intent = new Intent(getActivity(), HuaweiOperationActivity.class);
        HuaweiCardOperationRequest request = new HuaweiCardOperationRequest();
        request.setHkdAmount(item.getHkdAmount());
        request.setFcyAmount(item.getFcyAmount());
        request.setCurrency(item.getCurrency());
        request.setToken(item.getCardSystemToken());
        request.setOperationType(SoOrderType.TOPUP_HWPAY_SO);
        request.setOriginalUuid(item.getUuid());
        request.setSeId(AppConfig.getInstance().getSeId());

        // Extra flags sent alongside the request: the amount is the item's HKD amount as a plain
        // string, and both no-authentication and no-checking are off.
        Bundle bundle = new Bundle();
        bundle.putString("AMOUNT", item.getHkdAmount().toPlainString());
        bundle.putString("HUAWEI_AUTHENTICATION_BIZTYPE", "OCL-PROACTIVE-TOPUP");
        bundle.putBoolean("NO_AUTHENTICATION", false);
        bundle.putBoolean("NO_CHECKING", false);

        intent.putExtras(CardOperationBundles.withRequest(request, bundle));

        startActivityForResult(intent, 354);
    }

    @Override
    protected void onDataLoaded(final SoHistoryResponse soHistoryResponse) {
        // Rebuilds the list from scratch. Only history entries whose card id equals the current
        // card id, after both pass through AmountFormatter.normalize, contribute. Every matching
        // entry's unconfirmed top-ups are appended in order, so an empty or unmatched response
        // leaves the list empty.
        viewModel.getItems().clear();
        for (SoHistory soHistory : soHistoryResponse.getSoHistoryList()) {
            if (AmountFormatter.normalize(soHistory.getCardId()).equals(AmountFormatter.normalize(AppConfig.getInstance().getCardId()))) {
                viewModel.getItems().addAll(soHistory.getUnconfirmedTopupHistory());
            }
        }
    }

    public void sendRefreshEvent() {
        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code under request 354, including a cancelled operation, triggers a reload.
        if (requestCode == 354) {
            loadData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                sendRefreshEvent();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getActionBarTitleRes() {
        return R.string.topup_unconfirmed_actionbar_title;
    }

}
