/*
 * Shows the refund note screen and passes its data on to the next step. initArguments keeps the
 * refund info and card alias from the arguments in fields. The Next button forwards them, with the
 * current card id, to HuaweiRefundByCUPActivity under request code 300. The home button sets
 * result 321 before finishing, the same result the host activity sets on back.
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

import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;
import com.brabeto.tourist.AndroidApplication;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import com.brabeto.tourist.ui.huawei.refund.activities.HuaweiRefundByCUPActivity;

import analytics.AnalyticsManager;

import app.databinding.RefundDescBinding;
import app.logging.Logger;
import bundle.CardOperationBundles;

import core.AppConfig;

public class HuaweiRefundDescFragment extends GeneralFragment {

    private RefundDescBinding binding;
    /**
     * These are copied once in initArguments and only read again when opening the next screen.
     */
    private HuaweiGetRefundInfoResponse refundInfo;
    private String cardAlias;

    @Override
    protected int getActionBarTitleRes() {
        return R.string.refund_actonbar_title;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        // Logs the whole argument bundle before it is read. getArguments must be non-null for the
        // lines below.
        Logger.debug("getArguments=" + getArguments());
        refundInfo = getArguments().getParcelable("HUAWEI_GET_REFUND_INFO_RESPONSE");
        cardAlias = getArguments().getString("CARD_ALIAS");
    }

    @Override
    protected void onScreenTrack() {
        super.onScreenTrack();
        AnalyticsManager.getInstance().logEvent(AndroidApplication.instance, "e_tourist_card_refund_note", AnalyticsManager.EventType.VIEW);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        binding.nextBtn.setOnClickListener(view -> openRefundByCup(view));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        binding = RefundDescBinding.inflate(inflater);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The result must be set before finish so the caller receives 321, the same code the
            // activity sets on a back press.
            requireActivity().setResult(321);
            requireActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openRefundByCup(View view) {
        Intent intent = new Intent(requireActivity(), HuaweiRefundByCUPActivity.class);
        // The next screen's fragment reads the refund info and alias back from these extras, under
        // the same keys read above.
        intent.putExtras(CardOperationBundles.buildRefundBundle(refundInfo, cardAlias,
                AppConfig.getCurrentCard().getCardId()));
        startActivityForResult(intent, 300);
    }
}
