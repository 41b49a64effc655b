/*
 * Hosts PDFFragment to show a downloaded document, under a light grey action bar with a back
 * control.
 */
package com.brabeto.tourist.ui.setting.activities;

import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.setting.fragment.PDFFragment;

public class PDFActivity extends GeneralActivity {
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
        return PDFFragment.class;
    }
}
