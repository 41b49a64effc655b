/*
 * Holds the latest balance result and hands each new value to registered observers, synchronously
 * on the thread that sets it.
 */
package app.balance;

import java.util.Observable;
import java.util.Observer;

import app.logging.Logger;
import app.wallet.BaseViewModelResult;

public class BalanceObservable extends Observable {

    private BaseViewModelResult balance;

    public BaseViewModelResult getBalance() {
        return balance;
    }

    /**
     * setChanged must come before notifyObservers, or Observable treats the state as unchanged and
     * skips every observer.
     */
    public void setBalance(BaseViewModelResult balance) {
        Logger.debug("setSOBalance= " + balance);
        this.balance = balance;
        setChanged();
        notifyObservers(balance);
    }

    public interface BalanceObserver extends Observer {
    }
}
