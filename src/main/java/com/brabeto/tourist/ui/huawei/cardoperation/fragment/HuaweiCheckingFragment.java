/*
 * Reads optional checking parameters from the operation bundle, runs the Huawei checking manager,
 * and returns the card number stored in AppConfig to the calling activity with result 231 and a
 * CARD_NUMBER extra. With NO_CHECKING set, the manager is skipped and the card number is returned
 * at once. NO_AUTHENTICATION is reported to the manager as already authorized.
 */
package com.brabeto.tourist.ui.huawei.cardoperation.fragment;

import android.content.Intent;
import android.os.Bundle;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import core.AppConfig;

import huawei.wallet.HuaweiCheckingManager;

import java.math.BigDecimal;

/**
 * Runs the Huawei checking step and returns the card number to the calling activity
 */
public class HuaweiCheckingFragment extends GeneralFragment {

    private String bizType;
    private String productDesc;
    private String currency;
    private BigDecimal amount;
    private Bundle operationBundle;
    /**
     * False unless the bundle sets NO_AUTHENTICATION; isAlreadyAuthorized returns it to the
     * manager.
     */
    private boolean noAuthentication;
    private boolean noChecking;

    protected HuaweiCheckingManager checkingHelper;


    @Override
    protected void initArguments() {
        // Every value is optional, so a missing bundle or key leaves the field null or false.
        // AMOUNT arrives as a string and is parsed to BigDecimal, so a non-numeric value throws
        // NumberFormatException.
        super.initArguments();
        Bundle arguments = getArguments();
        HuaweiCardOperationRequest request = arguments.getParcelable("HUAWEI_CARD_OPERATION_REQUEST");
        if(arguments.containsKey("HUAWEI_CARD_OPERATION_BUNDLE")) {
            operationBundle = arguments.getBundle("HUAWEI_CARD_OPERATION_BUNDLE");
            if(operationBundle.containsKey("AMOUNT")) {
                amount = new BigDecimal(operationBundle.getString("AMOUNT"));
                Logger.debug("cardOperationbundle amount=" + amount);
            }
            if(operationBundle.containsKey("HUAWEI_AUTHENTICATION_BIZTYPE")) {
                bizType = operationBundle.getString("HUAWEI_AUTHENTICATION_BIZTYPE");
                Logger.debug("cardOperationbundle bizType=" + bizType);
            }
            if(operationBundle.containsKey("HUAWEI_AUTHENTICATION_PRODUCT_DESC")) {
                productDesc = operationBundle.getString("HUAWEI_AUTHENTICATION_PRODUCT_DESC");
                Logger.debug("cardOperationbundle productDesc=" + productDesc);
            }
            if(operationBundle.containsKey("NO_AUTHENTICATION")) {
                noAuthentication = operationBundle.getBoolean("NO_AUTHENTICATION");
            }
            if(operationBundle.containsKey("NO_CHECKING")) {
                noChecking = operationBundle.getBoolean("NO_CHECKING");
            }
            if(operationBundle.containsKey("CURRENCY")) {
                currency = operationBundle.getString("CURRENCY");
            }
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The helper must exist and observe its view model before startChecking uses it.
        createCheckingHelper();
        checkingHelper.observeViewModel();

        startChecking();
    }

    /**
     * Subclasses can override this to act on the card id before it is returned.
     */
    protected void finishChecking(String cardId) {
        finishWithCardNumber(cardId);
    }

    protected void createCheckingHelper() {
        checkingHelper = new HuaweiCheckingManager() {

            @Override
            public GeneralFragment getFragment() {
                return HuaweiCheckingFragment.this;
            }

            @Override
            public boolean isAlreadyAuthorized() {
                return noAuthentication;
            }
        };
    }

    /**
     * Result code 231 together with the CARD_NUMBER extra is what the caller receives.
     */
    protected void finishWithCardNumber(String cardId) {
        Intent intent = new Intent();
        intent.putExtra("CARD_NUMBER", cardId);
        getActivity().setResult(231, intent);
        getActivity().finish();
    }

    protected void startChecking() {
        if(!noChecking) {
            // The callback ignores the manager's result and returns the card number held in
            // AppConfig.
            checkingHelper.startChecking(bizType, amount, productDesc, currency, new HuaweiCheckingManager.ResultCallback() {
                @Override
                public void onResult(BaseViewModelResult baseViewModelResult) {
                    finishChecking(AppConfig.getInstance().getCardNumber());
                }
            });
        }
        else {
            finishChecking(AppConfig.getInstance().getCardNumber());
        }
    }

    /**
     * Forwards every result to the manager, which may have started activities of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("HuaweiChecking onActivityResult=" + requestCode + " " + resultCode);
        if (checkingHelper != null) {
            checkingHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is released only if onPostCreate created it.
        if(checkingHelper != null) {
            checkingHelper.onDestroy();
        }
    }

}
