/*
 * Hosts OpenSourceFragment, which shows the bundled license page, under a light grey action bar
 * with a back control.
 */
package com.brabeto.tourist.ui.setting.activities;

import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.setting.fragment.OpenSourceFragment;

public class OpenSourceActivity extends GeneralActivity {
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.LIGHT_GREY;
    }

    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return OpenSourceFragment.class;
    }
}
