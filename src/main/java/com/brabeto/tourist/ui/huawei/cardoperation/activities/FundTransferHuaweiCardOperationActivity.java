/*
 * Screen shell for the fund transfer operation: GeneralActivity gets
 * FundTransferHuaweiCardOperationFragment as its content, and the toolbar is hidden. Back presses
 * are routed by whichever fragment currently sits in R.id.fragment_container. Once that container
 * holds FundTransferSuccessFragment, back acts like its finish action instead of the default
 * navigation.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.FundTransferHuaweiCardOperationFragment;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.FundTransferSuccessFragment;

public class FundTransferHuaweiCardOperationActivity extends GeneralActivity {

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
     * The container is read again on every press, so a success fragment placed there later is
     * caught. Any other fragment, or an empty container giving null, fails instanceof and falls
     * through to super.
     */
    @Override
    public void onBackPressed() {
        Fragment fr = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fr instanceof FundTransferSuccessFragment){
            ((FundTransferSuccessFragment) fr).onFinishClicked();
        }else{
        super.onBackPressed();
        }
        
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return FundTransferHuaweiCardOperationFragment.class;
    }
}
