/*
 * Success screen for fund transfers: GeneralActivity gets FundTransferSuccessFragment as its
 * content under a pure white action bar with BACK status. A back press is handed to that
 * fragment's finish action.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.FundTransferSuccessFragment;

public class FundTransferSuccessActivity extends GeneralActivity {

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
        return FundTransferSuccessFragment.class;
    }
    /**
     * Super is never called, so back always runs onFinishClicked. The cast expects the container
     * to hold the FundTransferSuccessFragment named by getFragmentClass.
     */
    @Override
    public void onBackPressed() {
        FundTransferSuccessFragment fr = (FundTransferSuccessFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        fr.onFinishClicked();
    }
}
