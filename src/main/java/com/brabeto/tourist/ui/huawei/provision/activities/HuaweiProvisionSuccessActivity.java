/*
 * Shows HuaweiProvisionSuccessFragment under GeneralActivity with a light grey back-button action
 * bar and Huawei refresh disabled. Pressing back calls the fragment's openProductTour instead of
 * closing the activity.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionSuccessFragment;

public class HuaweiProvisionSuccessActivity extends GeneralActivity {

    @Override
    public void onBackPressed() {

        FragmentManager mgr = getSupportFragmentManager();
        // The container must hold a HuaweiProvisionSuccessFragment, or the cast throws before
        // openProductTour can run.
        HuaweiProvisionSuccessFragment fragment = (HuaweiProvisionSuccessFragment) mgr.findFragmentById(R.id.fragment_container);

        fragment.openProductTour();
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

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiProvisionSuccessFragment.class;
    }

    @Override
    protected boolean isHuaweiRefreshDisabled() {

        //disable huawei refresh in the default fragment of this activity
        return true;
    }

}
