package viewmodel;

import android.app.Application;
import android.nfc.NfcAdapter;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.provision.ServiceStatusChecker;
import app.wallet.BaseViewModelResult;
import support.WalletManager;

/**
 * Before an issue: NFC must be on (else type 1), then the wallet's card service must be up for the
 * product (18 ready, 19 not, 20 wallet not reachable).
 */
public class NfcReadyViewModel extends AndroidViewModel {

    private final MutableLiveData<BaseViewModelResult> result = new MutableLiveData<>();

    public NfcReadyViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<BaseViewModelResult> getResult() {
        return result;
    }

    public void checkReady(final String cardNumber) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(getApplication());
        if (adapter != null && !adapter.isEnabled()) {
            BaseViewModelResult nfcOff = new BaseViewModelResult();
            nfcOff.setResultType(1);
            result.setValue(nfcOff);
            return;
        }
        WalletManager.getInstance().getExecutor().execute(() -> result.postValue(
                new ServiceStatusChecker().checkServiceStatus(WalletManager.getInstance().getCardService(), null, cardNumber)));
    }
}
