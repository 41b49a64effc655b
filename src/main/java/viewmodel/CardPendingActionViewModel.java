package viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.crypto.PendingActionDetail;
import app.task.AppVersionTask;

/**
 * The pending-action screen's state: the card's dollar and proactive-refund items (stable lists the
 * adapters hold) and the pending-action loader (getPendingActions). init() builds the loader once.
 */
public class CardPendingActionViewModel extends ViewModel {

    private final List<PendingActionDetail> octopusDollarList = new ArrayList<>();
    private final List<PendingActionDetail> proactiveRefundList = new ArrayList<>();
    private AppVersionTask pendingActionLoader;

    public void init() {
        if (pendingActionLoader == null) {
            pendingActionLoader = new AppVersionTask();
        }
    }

    public List<PendingActionDetail> getOctopusDollarList() {
        return octopusDollarList;
    }

    public List<PendingActionDetail> getProactiveRefundList() {
        return proactiveRefundList;
    }

    public AppVersionTask getPendingActionLoader() {
        return pendingActionLoader;
    }
}
