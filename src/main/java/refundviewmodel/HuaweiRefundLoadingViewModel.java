package refundviewmodel;

import androidx.lifecycle.ViewModel;

import com.brabeto.androidsdk.model.huawei.HuaweiGetRefundInfoResponse;

import java.util.ArrayList;
import java.util.List;

import app.crypto.PendingActionDetail;
import app.task.AppVersionTask;
import app.task.HuaweiRefundInfoTask;

/**
 * State of the refund loading screen: the pending dollar items run before the refund, the index of
 * the one running, the server's refund quote, and the two server calls (pending actions, refund info).
 */
public class HuaweiRefundLoadingViewModel extends ViewModel {

    private final List<PendingActionDetail> detailList = new ArrayList<>();
    private int index;
    private HuaweiGetRefundInfoResponse refundInfo;
    private HuaweiRefundInfoTask refundViewModel;
    private AppVersionTask pendingCardViewModel;

    public void init() {
        if (refundViewModel == null) {
            refundViewModel = new HuaweiRefundInfoTask();
            pendingCardViewModel = new AppVersionTask();
        }
    }

    public List<PendingActionDetail> getDetailList() {
        return detailList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRefundInfo(HuaweiGetRefundInfoResponse refundInfo) {
        this.refundInfo = refundInfo;
    }

    public HuaweiGetRefundInfoResponse getOperationRequest() {
        return refundInfo;
    }

    public HuaweiRefundInfoTask getRefundViewModel() {
        return refundViewModel;
    }

    public AppVersionTask getPendingCardViewModel() {
        return pendingCardViewModel;
    }
}
