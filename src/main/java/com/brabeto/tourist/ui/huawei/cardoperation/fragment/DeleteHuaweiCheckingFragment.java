/*
 * Supplies the Huawei NFC checking helper for the delete flow, bound to this fragment and always
 * reporting that wallet authorisation is not yet granted.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import huawei.wallet.HuaweiNfcCheckingManager;

public class DeleteHuaweiCheckingFragment extends HuaweiCheckingFragment {
    @Override
    protected void createCheckingHelper() {
        checkingHelper = new HuaweiNfcCheckingManager(){
            @Override
            public GeneralFragment getFragment() {
                return DeleteHuaweiCheckingFragment.this;
            }

            @Override
            public boolean isAlreadyAuthorized() {
                // Not authorised yet, so the wallet authorisation runs.
                return false;
            }
        };
    }
}
