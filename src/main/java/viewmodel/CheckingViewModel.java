package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.provision.TrafficCardInfoQuerier;
import app.wallet.BaseViewModelResult;
import card.CardViewModel;
import core.AppConfig;
import support.WalletManager;

/**
 * The pre-check before a card operation: NFC off gives type 1, else the wallet's traffic-card info for the
 * current issuer (9 ready, with the logical card number; 6 wallet authorisation needed; others errors).
 */
public class CheckingViewModel extends CardViewModel {

    private final MutableLiveData<BaseViewModelResult> resultLiveData = new MutableLiveData<>();

    public CheckingViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<BaseViewModelResult> getResultLiveData() {
        return resultLiveData;
    }

    public void check() {
        WalletManager.getInstance().getExecutor().execute(() -> {
            BaseViewModelResult nfcOff = checkNfc();
            resultLiveData.postValue(nfcOff != null ? nfcOff : new TrafficCardInfoQuerier().queryTrafficCardInfo(
                    WalletManager.getInstance().getCardService(), AppConfig.getInstance().getIssuerId(), null));
        });
    }
}
