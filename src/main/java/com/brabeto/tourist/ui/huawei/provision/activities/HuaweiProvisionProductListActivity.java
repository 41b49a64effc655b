/*
 * Hosts HuaweiProvisionProductListFragment under GeneralActivity and supplies only configuration:
 * a light grey action bar with a back button, the fragment class to show, and true for
 * canRemoveHuawei.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionProductListFragment;

public class HuaweiProvisionProductListActivity extends GeneralActivity {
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

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiProvisionProductListFragment.class;
    }

    /**
     * Returning true opts this screen in to the base class's canRemoveHuawei behaviour.
     */
    @Override
    protected boolean canRemoveHuawei() {
        return true;
    }
}
