/*
 * Hosts SettingPageFragment, the app's settings screen, under a pure white action bar with a back
 * control.
 */
package com.brabeto.tourist.ui.setting.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.setting.fragment.SettingPageFragment;

public class SettingPageActivity extends GeneralActivity {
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
        return SettingPageFragment.class;
    }
}
