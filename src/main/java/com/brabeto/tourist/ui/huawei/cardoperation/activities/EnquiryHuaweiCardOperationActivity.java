/*
 * Screen shell for the enquiry card operation: GeneralActivity gets
 * EnquiryHuaweiCardOperationFragment as its content, the toolbar is hidden, and back presses reach
 * the default handling after the current fragment is looked up.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.EnquiryHuaweiCardOperationFragment;

public class EnquiryHuaweiCardOperationActivity extends GeneralActivity {

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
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

    /**
     * Unlike FundTransferHuaweiCardOperationActivity, no fragment gets a special back path here,
     * and every press goes to super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        super.onBackPressed();

    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return EnquiryHuaweiCardOperationFragment.class;
    }
}
