/*
 * Singleton busy flag. The field is volatile, so a value written on one thread is visible to the
 * next read on another thread, but isBusy followed by setBusy is two separate steps.
 */
package core2;

public class BusyFlag {

    private volatile boolean busy;

    public static BusyFlag getInstance() {
        return SingletonHolder.instance;
    }

    public void clearBusy() {
        busy = false;
    }

    public void setBusy() {
        busy = true;
    }

    public boolean isBusy() {
        return busy;
    }

    private BusyFlag(){}

    private static class SingletonHolder {
        public static BusyFlag instance = new BusyFlag();
    }
}
