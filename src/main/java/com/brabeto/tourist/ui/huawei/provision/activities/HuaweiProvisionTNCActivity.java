/*
 * Hosts HuaweiProvisionTNCFragment under GeneralActivity with a light grey back-button action bar,
 * and returns true for canRemoveHuawei. When the base class runs onRefreshHuawei, the activity
 * first marks its result as RESULT_OK.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionTNCFragment;

public class HuaweiProvisionTNCActivity extends GeneralActivity {

    @Override
    protected void onRefreshHuawei() {
        // The result is set before delegating, so RESULT_OK is already in place if the base
        // refresh finishes the activity, and a caller that started it for a result sees success.
        setResult(Activity.RESULT_OK);
        super.onRefreshHuawei();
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
        return HuaweiProvisionTNCFragment.class;
    }

    @Override
    protected boolean canRemoveHuawei() {
        return true;
    }
}
