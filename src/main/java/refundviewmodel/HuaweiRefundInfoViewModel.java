package refundviewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.crypto.CustomerRefundInfo;
import app.crypto.UpdateCustomerRefundInfoResult;
import app.task.ProfileUpdateTask;
import app.task.TransactionUpdateTask;
import event.Event;

/**
 * Refund info form: the info request reads the customer's saved refund name and e-mail
 * (getCustomerRefundInfo), the submit request stores new ones (updateCustomerRefundInfo).
 */
public class HuaweiRefundInfoViewModel extends ViewModel {

    private InfoRequest infoRequest;
    private SubmitRequest submitRequest;

    public void loadRefundInfo() {
        if (infoRequest == null) {
            infoRequest = new InfoRequest();
            submitRequest = new SubmitRequest();
        }
    }

    public InfoRequest getInfoRequest() {
        return infoRequest;
    }

    public SubmitRequest getSubmitRequest() {
        return submitRequest;
    }

    public static class InfoRequest extends TransactionUpdateTask {
        public LiveData<Event<CustomerRefundInfo>> getInfoLiveData() {
            return getSuccessData();
        }
    }

    public static class SubmitRequest extends ProfileUpdateTask {
        public LiveData<Event<UpdateCustomerRefundInfoResult>> getSubmitLiveData() {
            return getSuccessData();
        }
    }
}
