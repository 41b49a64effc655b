/*
 * Shows HuaweiProvisionProductTourFragment full screen, with no title or toolbar, and turns off
 * the base class's Huawei refresh. Pressing back does not finish the activity. Instead it posts a
 * REFRESH_HUAWEI kill result to the app settings held by AppState.
 */
package com.brabeto.tourist.ui.huawei.provision.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import core2.AppState;

import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.provision.fragment.HuaweiProvisionProductTourFragment;

public class HuaweiProvisionProductTourActivity extends GeneralActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so both window
        // calls come ahead of super.initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.initView(savedInstanceState);
    }

    @Override
    protected boolean isHuaweiRefreshDisabled() {

        //disable huawei refresh in the default fragment of this activity
        return true;
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the default back behaviour is skipped and leaving the screen
        // depends on whatever handles the posted kill result.
        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.REFRESH_HUAWEI);
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiProvisionProductTourFragment.class;
    }

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        // A null colour and a null status, together with isToolbarVisible returning false, leave
        // the action bar unconfigured for this full-screen page.
        return null;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return null;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }


}
