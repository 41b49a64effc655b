package huawei.operation;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationRequest;
import com.brabeto.tourist.R;
import com.brabeto.tourist.ui.dialog.AlertDialogFragment;
import com.brabeto.tourist.ui.dialog.BaseAlertDialogFragment;
import com.brabeto.tourist.ui.general.fragment.GeneralFragment;

import app.crypto.RequestSignature;
import app.logging.Logger;
import app.provision.CardDeleter;
import app.provision.CardRecharger;
import app.provision.CardSessionHelper;
import app.wallet.BaseResult;
import app.wallet.BaseViewModelResult;
import core.AppConfig;
import service.CardService;
import support.WalletManager;

/**
 * Runs a card operation the server has signed on the Huawei Wallet (the card on the secure element) and
 * calls back with the wallet's result, whose base result is never null (error code 0 = done). The wallet
 * opens a card session for the operation; when it answers 10207 it wants the user's authorisation first
 * (request 290), and the reply's AuthResultCode decides. Value-adding operations then recharge the card
 * with the server's order (the operation uuid); a delete removes the card with the server's signature.
 */
public abstract class HuaweiOperationManager {

    private static final int WALLET_AUTH = 290;
    private static final int AUTH_REQUIRED = 10207;

    private final MutableLiveData<BaseViewModelResult> resultData = new MutableLiveData<>();
    private final Observer<BaseViewModelResult> resultObserver = new Observer<BaseViewModelResult>() {
        @Override
        public void onChanged(BaseViewModelResult result) {
            deliver(result);
        }
    };

    private HuaweiCardOperationRequest request;
    private String bizType;
    private RequestSignature signature;
    private ResultCallback callback;
    private DeleteCallback deleteCallback;
    private boolean authenticated;
    private boolean awaitingAuth;

    protected abstract GeneralFragment getFragment();

    public void observeViewModel() {
        resultData.observe(getFragment(), resultObserver);
    }

    public void startOperation(String walletId, HuaweiCardOperationRequest request, String bizType, RequestSignature signature, ResultCallback callback) {
        Logger.debug("HuaweiOperationManager startOperation wallet=" + walletId + " type=" + request.getOperationType());
        this.request = request;
        this.bizType = bizType;
        this.signature = signature;
        this.callback = callback;
        this.deleteCallback = null;
        authenticated = false;
        runOperation();
    }

    /** Deletes the card from the wallet with the server's signature (the delete-with-refund operation). */
    public void executeCardOperation(String appId, HuaweiCardOperationRequest request, final RequestSignature signature, final String timestamp,
                                     final String certId, final String signData, String signType, DeleteCallback callback) {
        Logger.debug("HuaweiOperationManager delete app=" + appId + " signType=" + signType);
        this.request = request;
        this.signature = signature;
        this.deleteCallback = callback;
        this.callback = null;
        final String issuerId = AppConfig.getInstance().getHuaweiIssuerId();
        WalletManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                resultData.postValue(new CardDeleter().deleteCard(WalletManager.getInstance().getCardService(), issuerId,
                        signature.getUuid(), timestamp, certId, signData, AppConfig.getInstance().getWalletId()));
            }
        });
    }

    private void runOperation() {
        final String issuerId = AppConfig.getInstance().getHuaweiIssuerId();
        WalletManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                CardService cardService = WalletManager.getInstance().getCardService();
                BaseViewModelResult result = new CardSessionHelper().openCardSession(issuerId, bizType, signature.getUuid(), cardService);
                if (result.getResultType() == 37 && addsValue()) {
                    result = new CardRecharger().recharge(cardService, signature.getUuid(), issuerId);
                }
                resultData.postValue(result);
            }
        });
    }

    private boolean addsValue() {
        switch (request.getOperationType()) {
            case TOPUP_HWPAY_SO:
            case OCTOPUS_DOLLAR_SO:
            case PROACTIVE_REFUND_SO:
                return true;
            default:
                return false;
        }
    }

    private void deliver(BaseViewModelResult result) {
        if (result.getBaseResult() == null) {
            // the wallet could not be reached (no reply to read)
            result.setBaseResult(failure(-1, "wallet not reachable"));
        }
        if (deleteCallback != null) {
            if (result.getBaseResult().getErrorCode() == 0) {
                deleteCallback.onSuccess(result);
            } else {
                deleteCallback.onFailure(result);
            }
            return;
        }
        if (callback == null) {
            return;
        }
        if (!authenticated && result.getBaseResult().getResultCode() == AUTH_REQUIRED) {
            launchWalletAuth();
        } else if (authenticated) {
            callback.onAuthenticated(result);
        } else {
            callback.onAuthenticationNotNeeded(result);
        }
    }

    private void launchWalletAuth() {
        String url = "wallet://com.huawei.wallet/openwallet?action=transit.open&goal=onlinepay.auth&action=transit.auth&issuerID="
                + AppConfig.getInstance().getHuaweiIssuerId() + "&logicCardNo=" + AppConfig.getInstance().getCardNumber()
                + (bizType != null ? "&bizType=" + bizType : "");
        awaitingAuth = true;
        getFragment().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), WALLET_AUTH);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != WALLET_AUTH || !awaitingAuth) {
            return;
        }
        awaitingAuth = false;
        authenticated = true;
        int authResult = data != null ? data.getIntExtra("AuthResultCode", -1) : -1;
        Logger.debug("HuaweiOperationManager AuthResultCode=" + authResult);
        if (authResult == 0) {
            runOperation();
        } else {
            BaseViewModelResult refused = new BaseViewModelResult();
            refused.setResultType(38);
            refused.setBaseResult(failure(authResult, "wallet authorisation refused"));
            callback.onAuthenticated(refused);
        }
    }

    private static BaseResult failure(int code, String message) {
        BaseResult baseResult = new BaseResult();
        baseResult.setResultCd(1);
        baseResult.setResultCode(code);
        baseResult.setResultMsg(message);
        return baseResult;
    }

    public void onDestroy() {
        resultData.removeObserver(resultObserver);
    }

    public void showErrorDialog(String message, int requestCode) {
        BaseAlertDialogFragment dialogFragment = AlertDialogFragment.newInstanceWithTarget(getFragment(), requestCode, true);
        BaseAlertDialogFragment.Builder builder = new BaseAlertDialogFragment.Builder(dialogFragment);
        builder.setMessageText(message);
        builder.setPositiveLabelResId(R.string.generic_ok);
        dialogFragment.show(getFragment().getFragmentManager(), AlertDialogFragment.class.getSimpleName());
    }

    public interface ResultCallback {
        /** After the user authorised (or refused) in the wallet. */
        void onAuthenticated(BaseViewModelResult result);

        void onAuthenticationNotNeeded(BaseViewModelResult result);
    }

    public interface DeleteCallback {
        void onSuccess(BaseViewModelResult result);

        void onFailure(BaseViewModelResult result);
    }
}
