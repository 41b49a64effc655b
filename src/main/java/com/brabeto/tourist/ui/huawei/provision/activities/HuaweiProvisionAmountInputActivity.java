/*
 * Hosts HuaweiProvisionAmountInputFragment under GeneralActivity and forwards every activity
 * result to it. Results are delivered to the activity, so onActivityResult looks up the fragment
 * in R.id.fragment_container and passes it the request code, result code and intent through
 * handleHuaweiResult. The action bar is light grey with a back button, and canRemoveHuawei returns
 * true.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.logging.Logger;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionAmountInputFragment;

public class HuaweiProvisionAmountInputActivity extends GeneralActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super first keeps the framework's own result handling before the fragment is
        // involved.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult in activity " + requestCode + " " + resultCode);
        FragmentManager mgr = getSupportFragmentManager();
        // The container must hold a HuaweiProvisionAmountInputFragment when a result arrives: the
        // cast and the call below both rely on it.
        HuaweiProvisionAmountInputFragment fragment = (HuaweiProvisionAmountInputFragment) mgr.findFragmentById(R.id.fragment_container);
        fragment.handleHuaweiResult(requestCode, resultCode, data);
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
        return HuaweiProvisionAmountInputFragment.class;
    }

    @Override
    protected boolean canRemoveHuawei() {
        return true;
    }
}
