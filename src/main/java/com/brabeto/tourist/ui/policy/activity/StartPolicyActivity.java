package com.brabeto.tourist.ui.policy.activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.policy.fragment.StartPolicyFragment;

/**
 * Hosts StartPolicyFragment (the privacy policy shown on first start) under a white action bar.
 */
public class StartPolicyActivity extends GeneralActivity {
    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.PURE_WHITE;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.NOTHING;
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return StartPolicyFragment.class;
    }
}
