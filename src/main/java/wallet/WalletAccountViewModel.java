package wallet;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.provision.WalletAccountIdFetcher;
import app.wallet.BaseViewModelResult;
import support.WalletManager;

/**
 * Asks the wallet for its account id for an issuer (type 29 = ok, the id is the transfer's mid).
 */
public class WalletAccountViewModel extends ViewModel {

    private final MutableLiveData<BaseViewModelResult> result = new MutableLiveData<>();

    public LiveData<BaseViewModelResult> getResult() {
        return result;
    }

    public void requestWalletAccountId(String issuerId) {
        WalletManager.getInstance().getExecutor().execute(() -> result.postValue(
                new WalletAccountIdFetcher().getWalletAccountId(WalletManager.getInstance().getCardService(), issuerId)));
    }
}
