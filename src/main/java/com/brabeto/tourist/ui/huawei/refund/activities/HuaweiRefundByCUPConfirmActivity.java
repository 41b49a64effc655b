/*
 * Hosts the refund confirmation screen. It names HuaweiRefundByCUPConfirmFragment as the fragment
 * for GeneralActivity to show, and asks for a pure white action bar with a back button, so the
 * email entry and submit logic live in the fragment.
 */
package com.brabeto.tourist.ui.huawei.refund.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundByCUPConfirmFragment;

public class HuaweiRefundByCUPConfirmActivity extends GeneralActivity {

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

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiRefundByCUPConfirmFragment.class;
    }
}
