package card;

import android.app.Application;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.provision.CardListFetcher;
import app.provision.CplcQuerier;
import app.provision.TrafficCardInfoQuerier;
import app.wallet.BaseViewModelResult;
import core.AppConfig;
import service.CardService;
import support.WalletManager;

/**
 * The wallet flow after sign-in: NFC off gives type 1, another default NFC payment app type 3; then the
 * wallet's CPLC (SE id, type 12 goes on), its card list (41/43 go on; 42 no card, 44 unavailable, 60 deleting,
 * 61 creating, 45/46 errors) and the card's traffic info (9 card with balance, 4/7/8 no usable card, ...).
 * The last result is posted.
 */
public class CardViewModel extends AndroidViewModel {

    private final MutableLiveData<BaseViewModelResult> result = new MutableLiveData<>();

    public CardViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<BaseViewModelResult> getResult() {
        return result;
    }

    public void startWalletFlow(Integer dataTypeAdd) {
        WalletManager.getInstance().getExecutor().execute(() -> result.postValue(runWalletFlow(dataTypeAdd)));
    }

    /** Type 1 when the device has NFC and it is off, type 3 when another app is the default payment service, else null. */
    protected BaseViewModelResult checkNfc() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplication());
        if (adapter != null && !adapter.isEnabled()) {
            BaseViewModelResult nfcOff = new BaseViewModelResult();
            nfcOff.setResultType(1);
            return nfcOff;
        }
        String payment = Settings.Secure.getString(getApplication().getContentResolver(), "nfc_payment_default_component");
        if (payment != null && !payment.startsWith("com.huawei.wallet/")) {
            BaseViewModelResult notDefault = new BaseViewModelResult();
            notDefault.setResultType(3);
            return notDefault;
        }
        return null;
    }

    private BaseViewModelResult runWalletFlow(Integer dataTypeAdd) {
        BaseViewModelResult nfcOff = checkNfc();
        if (nfcOff != null) {
            return nfcOff;
        }
        CardService cardService = WalletManager.getInstance().getCardService();
        BaseViewModelResult step = new CplcQuerier().queryCplc(cardService);
        if (step.getResultType() != 12) {
            return step;
        }
        step = new CardListFetcher().getCardList(cardService);
        if (step.getResultType() != 41 && step.getResultType() != 43) {
            return step;
        }
        return new TrafficCardInfoQuerier().queryTrafficCardInfo(cardService, AppConfig.getInstance().getIssuerId(), dataTypeAdd);
    }
}
