/*
 * Screen shell for the delete checking step: GeneralActivity receives DeleteHuaweiCheckingFragment
 * as its content, with the toolbar hidden and no action bar color or status set.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.DeleteHuaweiCheckingFragment;

public class DeleteHuaweiCheckingActivity extends GeneralActivity {

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return null;
    }

    /**
     * Left null like the color, since isToolbarVisible returns false and the toolbar is not shown.
     */
    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return null;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return DeleteHuaweiCheckingFragment.class;
    }
}
