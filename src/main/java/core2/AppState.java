/*
 * Process-wide singleton that holds in-memory app state: the current CardData, a byte key, a
 * BalanceObservable and a KillResultNotifier created with the instance, and the ready and enabled
 * flags. The holder class creates the instance on the first getInstance call. No field is volatile
 * and no method is synchronized.
 */
package core2;

import app.balance.BalanceObservable;
import app.card2.CardData;
import com.brabeto.tourist.pojo.KillResultNotifier;

public class AppState {

    private CardData config;
    private boolean ready;

    private BalanceObservable cache = new BalanceObservable();
    private KillResultNotifier settings = new KillResultNotifier();

    private boolean enabled;
    /**
     * Stores the caller's array reference; setKey and getKey neither copy it nor clear it.
     */
    private byte[] key;

    public static AppState getInstance() {
        return SingletonHolder.instance;
    }

    public CardData getConfig() {
        return config;
    }

    public BalanceObservable getCache() {
        return cache;
    }

    public KillResultNotifier getSettings() {
        return settings;
    }

    public byte[] getKey() { return key; }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isReady() {
        return ready;
    }

    public void setConfig(CardData config) {
        this.config = config;
    }

    public void setKey(byte[] key) {
        this.key = key;
    }

    /** Ready: the launcher has read the wallet's card, so the app's in-memory data is in place (isEnabled). */
    public void setReady(boolean ready) {
        this.ready = ready;
        // enabled is assigned only here, so isEnabled always matches the last value passed to
        // setReady.
        this.enabled = ready;
    }

    private AppState() {
    }

    private static class SingletonHolder {
        public static final AppState instance = new AppState();
    }

}
