/*
 * Broadcasts a finished flag; every setFinished call notifies observers, even with an unchanged
 * value, because setChanged always runs first.
 */
package app.balance;

import java.util.Observable;

import app.logging.Logger;

public class FinishedObservable extends Observable {

    private boolean finished;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        Logger.debug("setFinished= " + finished);
        this.finished = finished;
        setChanged();
        notifyObservers(finished);
    }


}
