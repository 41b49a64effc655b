package com.brabeto.tourist.pojo;

import java.util.Observable;
import java.util.Observer;

import app.logging.Logger;

public class KillResultNotifier extends Observable {

    public enum KillResult {
        KILL_APP,
        DELETE_HUAWEI,
        REFRESH_HUAWEI
    }

    public interface KillResultObserver extends Observer {
    }

    /**
     * setChanged() must come first; without it Observable.notifyObservers does nothing. Observers
     * receive the KillResult as the arg.
     */
    public void postKillResult(KillResult killResult) {
        Logger.debug("ProductTourLog killResult=" + killResult);
        setChanged();
        notifyObservers(killResult);
    }
}
