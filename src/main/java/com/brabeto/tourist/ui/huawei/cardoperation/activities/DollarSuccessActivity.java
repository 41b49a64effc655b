/*
 * Success screen for the dollar flow: it gives GeneralActivity DollarSuccessFragment as its
 * content and styles the action bar pure white with the BACK status.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.DollarSuccessFragment;

public class DollarSuccessActivity extends GeneralActivity {

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.PURE_WHITE;
    }

    /**
     * BACK is chosen here, unlike the null used by the operation screens, and isToolbarVisible is
     * left to the base class.
     */
    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DollarSuccessFragment.class;
    }
}
