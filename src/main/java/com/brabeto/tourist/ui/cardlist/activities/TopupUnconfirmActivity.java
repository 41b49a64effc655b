package com.brabeto.tourist.ui.cardlist.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.cardlist.fragment.TopupUnconfirmFragment;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;

/**
 * Hosts TopupUnconfirmFragment under a back-arrow action bar on a pure-white background.
 */
public class TopupUnconfirmActivity extends GeneralActivity {

    @Override
    @Nullable
    protected Class<? extends Fragment> getFragmentClass() {
        return TopupUnconfirmFragment.class;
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

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so back only sends the fragment's refresh event and
        // does not pop the activity here. The cast assumes fragment_container holds a
        // TopupUnconfirmFragment.
        TopupUnconfirmFragment fragment = (TopupUnconfirmFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fragment.sendRefreshEvent();

    }
}
