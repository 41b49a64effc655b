package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.provision.ServiceStatusChecker;
import app.provision.TrafficCardInfoQuerier;
import app.wallet.BaseViewModelResult;
import app.wallet.BaseViewModelResults;
import card.CardViewModel;
import core.AppConfig;
import service.CardService;
import support.WalletManager;

/**
 * The top-up pre-check, in stages: first the card's traffic info (balance and limit; or NFC off, type 1),
 * second the card info the wallet authorisation names, third the wallet's service status (18 ready). A stage
 * that fails is the last one set.
 */
public class TopUpCheckingViewModel extends CardViewModel {

    private final MutableLiveData<BaseViewModelResults> resultLiveData = new MutableLiveData<>();

    public TopUpCheckingViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<BaseViewModelResults> getResultLiveData() {
        return resultLiveData;
    }

    public void check() {
        WalletManager.getInstance().getExecutor().execute(() -> {
            BaseViewModelResults results = new BaseViewModelResults();
            BaseViewModelResult nfcOff = checkNfc();
            if (nfcOff != null) {
                results.setFirstResult(nfcOff);
            } else {
                CardService cardService = WalletManager.getInstance().getCardService();
                String issuerId = AppConfig.getInstance().getIssuerId();
                BaseViewModelResult cardInfo = new TrafficCardInfoQuerier().queryTrafficCardInfo(cardService, issuerId, null);
                results.setFirstResult(cardInfo);
                if (cardInfo.getResultType() == 9) {
                    results.setSecondResult(cardInfo);
                    results.setThirdResult(new ServiceStatusChecker().checkServiceStatus(cardService, null, issuerId));
                }
            }
            resultLiveData.postValue(results);
        });
    }
}
