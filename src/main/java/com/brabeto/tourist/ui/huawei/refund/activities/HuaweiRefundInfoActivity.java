/*
 * Hosts the refund info screen with HuaweiRefundInfoFragment under a light grey action bar with a
 * back button. Unlike the other refund activities here, it overrides isHuaweiRefreshDisabled to
 * return true.
 */
package com.brabeto.tourist.ui.huawei.refund.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundInfoFragment;

public class HuaweiRefundInfoActivity extends GeneralActivity {

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiRefundInfoFragment.class;
    }

    @Override
    protected boolean isHuaweiRefreshDisabled() {
        return true;
    }

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.LIGHT_GREY;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }
}
