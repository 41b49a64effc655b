package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.provision.CardIssuer;
import app.wallet.BaseViewModelResult;
import app.wallet.CardSource;
import core.AppConfig;
import support.WalletManager;

/**
 * Issues the card into the wallet (25 issued, 26 refused, 27 wallet not reachable). Once issued, its
 * issuer's card is the app's current card.
 */
public class IssueCardViewModel extends ViewModel {

    private final MutableLiveData<BaseViewModelResult> result = new MutableLiveData<>();

    public LiveData<BaseViewModelResult> getResult() {
        return result;
    }

    /**
     * Called by HuaweiFragmentHelper with the issuer id first, then the issue request's order no.,
     * crypto OTP and card account data (see HuaweiProvisionViewModelBase.IssueRequest).
     */
    public void issueCard(final String issuerId, final String orderNo, final String cryptoOtp, final String cardAccountData,
                          final CardSource cardSource) {
        WalletManager.getInstance().getExecutor().execute(() -> {
            BaseViewModelResult issued = new CardIssuer().issueCard(WalletManager.getInstance().getCardService(),
                    issuerId, orderNo, cryptoOtp, cardAccountData, cardSource);
            if (issued.getResultType() == 25) {
                AppConfig.getInstance().setIssuerId(issuerId);
            }
            result.postValue(issued);
        });
    }
}
