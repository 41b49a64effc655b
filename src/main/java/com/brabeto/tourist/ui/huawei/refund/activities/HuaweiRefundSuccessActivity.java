/*
 * Hosts the refund success screen with HuaweiRefundSuccessFragment under a pure white action bar
 * with a back button, and hands the back press to that fragment instead of the default handling.
 */
package com.brabeto.tourist.ui.huawei.refund.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundSuccessFragment;

public class HuaweiRefundSuccessActivity extends GeneralActivity {

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only ends this screen if finishRefund does
        // it. The cast expects the fragment in fragment_container to be a
        // HuaweiRefundSuccessFragment.
        HuaweiRefundSuccessFragment fragment = (HuaweiRefundSuccessFragment)
            getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.finishRefund();
    }

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.PURE_WHITE;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Override
    @Nullable
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiRefundSuccessFragment.class;
    }
}
