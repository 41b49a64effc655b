/*
 * Hosts the refund failure screen. It names HuaweiRefundFailFragment as the fragment for
 * GeneralActivity to show, under a pure white action bar with a back button.
 */
package com.brabeto.tourist.ui.huawei.refund.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundFailFragment;

public class HuaweiRefundFailActivity extends GeneralActivity {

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
        return HuaweiRefundFailFragment.class;
    }
}
