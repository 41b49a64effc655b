/*
 * Shows ServiceUnavailableFragment without a toolbar for the reason passed in by GeneralActivity's
 * start methods. Pressing back posts KILL_APP before the usual back handling, so the
 * GeneralActivity screens subscribed to kill results finish with RESULT_OK.
 */
package com.brabeto.tourist.ui.general.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.pojo.KillResultNotifier;
import com.brabeto.tourist.ui.general.fragment.ServiceUnavailableFragment;

import core2.AppState;

public class ServiceUnavailableActivity extends GeneralActivity {

    @Override
    public void onBackPressed() {
        // Posted before super.onBackPressed, while this activity is still alive and subscribed.
        AppState.getInstance().getSettings().postKillResult(KillResultNotifier.KillResult.KILL_APP);
        super.onBackPressed();
    }

    /**
     * This screen runs the app checks too (it is a GeneralActivity); a failing check must not open
     * another copy of it.
     */
    @Override
    public void startMaintenanceActivity() {
    }

    @Override
    public void startCheckVersionActivity() {
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ServiceUnavailableFragment.class;
    }

    @Nullable
    @Override
    protected GeneralActivity.ActionBarColor getActionBarColor() {
        return null;
    }

    @Nullable
    @Override
    protected GeneralActivity.ActionBarStatus getActionBarStatus() {
        return null;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }
}
