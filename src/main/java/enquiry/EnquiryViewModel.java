package enquiry;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.provision.TrafficCardInfoQuerier;
import app.wallet.BaseViewModelResult;
import core.AppConfig;
import support.WalletManager;

/**
 * Balance enquiry on the wallet: queries the traffic card info off the main thread and posts the
 * result (type 9 card read, 4/7/8 no card, ...).
 */
public class EnquiryViewModel extends ViewModel {

    private final MutableLiveData<BaseViewModelResult> enquiryResult = new MutableLiveData<>();

    public void startEnquiry(final Integer dataTypeAdd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                enquiryResult.postValue(new TrafficCardInfoQuerier().queryTrafficCardInfo(
                        WalletManager.getInstance().getCardService(), AppConfig.getInstance().getIssuerId(), dataTypeAdd));
            }
        }).start();
    }

    public LiveData<BaseViewModelResult> getEnquiryResult() {
        return enquiryResult;
    }
}
