package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import core.AppConfig;

public class FundTransferHuaweiCheckingFragment extends HuaweiCheckingFragment {

    /**
     * Does no checking of its own; it finishes at once with the card number from AppConfig.
     */
    @Override
    protected void startChecking() {
        finishChecking(AppConfig.getInstance().getCardNumber());
    }
}
