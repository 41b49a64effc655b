/*
 * Top-up screen for a credit card: GeneralActivity gets HuaweiCreditCardTopupFragment as its
 * content under a light grey action bar with BACK status. Results returned to this activity are
 * passed on to that fragment, which decides what to do with them.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.activities;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.cardoperation.fragment.HuaweiCreditCardTopupFragment;

public class HuaweiCreditCardTopupActivity extends GeneralActivity {

    @Nullable
    @Override
    protected ActionBarColor getActionBarColor() {
        return ActionBarColor.LIGHT_GREY;
    }

    @Nullable
    @Override
    protected ActionBarStatus getActionBarStatus() {
        return ActionBarStatus.BACK;
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiCreditCardTopupFragment.class;
    }

    /**
     * Super runs first so the standard result handling happens. The fragment in
     * R.id.fragment_container then gets the same requestCode, resultCode and data through
     * handleOperationResult, and the cast expects it to be a HuaweiCreditCardTopupFragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HuaweiCreditCardTopupFragment topupFragment = (HuaweiCreditCardTopupFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        topupFragment.handleOperationResult(requestCode, resultCode, data);
    }
}
