/*
 * Hosts HuaweiCardTransferFirstTapFragment in the reader-mode tap-card base activity and supplies
 * only configuration: a light grey action bar with a back button, the fragment class to show, and
 * true for canRemoveHuawei.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.ReaderModeEnabledTapCardActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiCardTransferFirstTapFragment;

public class HuaweiCardTransferFirstTapActivity extends ReaderModeEnabledTapCardActivity {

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
        return HuaweiCardTransferFirstTapFragment.class;
    }

    /**
     * Returning true opts this screen in to whatever the base class gates on canRemoveHuawei.
     */
    @Override
    protected boolean canRemoveHuawei() {
        return true;
    }
}
