package refundviewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.androidsdk.model.huawei.HuaweiCardOperationResult;

import app.task.SessionReleaseTask;

/**
 * State of the refund result screens (success and fail): the card operation result, whether it is
 * still unacknowledged, and the acknowledgement call to the server.
 */
public class HuaweiRefundSuccessViewModel extends ViewModel {

    private HuaweiCardOperationResult operationResult;
    private boolean unack;
    private SessionReleaseTask oosViewModel;

    public void load() {
        if (oosViewModel == null) {
            oosViewModel = new SessionReleaseTask();
        }
    }

    public HuaweiCardOperationResult getOperationResult() {
        return operationResult;
    }

    public void setOperationResult(HuaweiCardOperationResult operationResult) {
        this.operationResult = operationResult;
    }

    public boolean isUnack() {
        return unack;
    }

    public void setUnack(boolean unack) {
        this.unack = unack;
    }

    public SessionReleaseTask getOosViewModel() {
        return oosViewModel;
    }
}
