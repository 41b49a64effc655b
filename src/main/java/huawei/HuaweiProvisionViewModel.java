package huawei;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.provision.CurrencyCodeFetcher;
import app.wallet.BaseViewModelResult;
import support.WalletManager;

/**
 * The currency step: asks the wallet for its currency code (56 fetched and stored in AppConfig, 57 refused,
 * 58 remote failure) and posts the result.
 */
public class HuaweiProvisionViewModel extends ViewModel {

    private final MutableLiveData<BaseViewModelResult> resultLiveData = new MutableLiveData<>();

    public LiveData<BaseViewModelResult> getResultLiveData() {
        return resultLiveData;
    }

    public void fetch() {
        WalletManager.getInstance().getExecutor().execute(() ->
                resultLiveData.postValue(new CurrencyCodeFetcher().getCurrencyCode(WalletManager.getInstance().getCardService())));
    }
}
