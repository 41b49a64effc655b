/*
 * Supplies a Huawei checking helper for the enquiry flow: it reports itself as never authorized
 * and, instead of launching wallet authorization, passes null straight to the callback.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import huawei.wallet.HuaweiCheckingManager;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;
import app.wallet.BaseViewModelResult;

public class EnquiryHuaweiCheckingFragment extends HuaweiCheckingFragment {
    @Override
    protected void createCheckingHelper() {
        checkingHelper = new HuaweiCheckingManager() {
            @Override
            public GeneralFragment getFragment() {
                return EnquiryHuaweiCheckingFragment.this;
            }

            @Override
            protected void launchWalletAuth(BaseViewModelResult result) {
                // Authorization is skipped; the callback receives null at once.
                callback.onResult(null);
            }

            @Override
            public boolean isAlreadyAuthorized() {
                return false;
            }
        };
    }
}
