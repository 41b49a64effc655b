/*
 * Hosts the refund note screen with HuaweiRefundDescFragment under a pure white action bar with a
 * back button, and reports result code 321 to its caller when the user presses back.
 */
package com.brabeto.tourist.ui.huawei.refund.activities;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brabeto.tourist.ui.general.activities.GeneralActivity;
import com.brabeto.tourist.ui.huawei.refund.fragment.HuaweiRefundDescFragment;

public class HuaweiRefundDescActivity extends GeneralActivity {

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed so it is in place when the activity
        // finishes. The fragment's home button sets the same 321, so both ways out report alike.
        setResult(321);
        super.onBackPressed();
    }

    @Nullable
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HuaweiRefundDescFragment.class;
    }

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
}
