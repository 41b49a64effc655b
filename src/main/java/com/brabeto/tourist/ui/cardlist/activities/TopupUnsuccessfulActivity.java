package com.brabeto.tourist.ui.cardlist.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.cardlist.fragment.TopupUnsuccessfulFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;

/**
 * Hosts TopupUnsuccessfulFragment under a back-arrow action bar on a pure-white background.
 */
public class TopupUnsuccessfulActivity extends GeneralActivity {

    @Override
    @Nullable
    protected Class<? extends Fragment> getFragmentClass() {
        return TopupUnsuccessfulFragment.class;
    }

    @Override
    @Nullable
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Override
    @Nullable
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.PURE_WHITE;
    }
}
