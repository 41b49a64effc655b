/*
 * Hosts HuaweiCardTransferSecondTapFragment in the same reader-mode tap-card base as the first-tap
 * screen, with an identical light grey back-button action bar and true for canRemoveHuawei; only
 * the fragment class differs.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.ReaderModeEnabledTapCardActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiCardTransferSecondTapFragment;

public class HuaweiCardTransferSecondTapActivity extends ReaderModeEnabledTapCardActivity {

    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.LIGHT_GREY;
    }

    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        // The fragment class is the only difference from the first-tap activity.
        return HuaweiCardTransferSecondTapFragment.class;
    }

    @Override
    protected boolean canRemoveHuawei() {
        return true;
    }
}
