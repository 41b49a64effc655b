package support;

import androidx.fragment.app.Fragment;

import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.text.TextUtils;

import app.logging.Logger;
import app.provision.CplcQuerier;
import core.AppConfig;
import service.CardService;
import stubs.wallet.StandInWallet;

/**
 * Holds the app's connection to the Huawei Wallet's card service. refresh() connects again and tells the
 * state observers, with a Boolean, whether the wallet is ready. Wallet calls run on one background thread.
 */
public class WalletManager {

    private static final WalletManager instance = new WalletManager();

    private final WalletState stateObservable = new WalletState();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CardService cardService;

    public static WalletManager getInstance() {
        return instance;
    }

    public WalletState getStateObservable() {
        return stateObservable;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public synchronized CardService getCardService() {
        if (cardService == null) {
            // here the wallet service stand-in answers in-process (stubs/java/stubs/wallet)
            cardService = StandInWallet.getInstance();
        }
        return cardService;
    }

    public void refresh() {
        synchronized (this) {
            cardService = null;
        }
        stateObservable.setWalletReady(getCardService() != null);
    }

    /**
     * Called by the add-card page once the wallet is ready: reads the CPLC when no SE id is known yet, so
     * the add button can hand the SE id to the product list.
     */
    public void requestState(boolean ready, Fragment fragment) {
        Logger.debug("WalletManager requestState ready=" + ready);
        if (ready && TextUtils.isEmpty(AppConfig.getInstance().getSeId())) {
            executor.execute(() -> new CplcQuerier().queryCplc(getCardService()));
        }
    }

    public static class WalletState extends Observable {
        private boolean walletReady;

        public boolean isWalletReady() {
            return walletReady;
        }

        void setWalletReady(boolean walletReady) {
            this.walletReady = walletReady;
            setChanged();
            notifyObservers(walletReady);
        }
    }
}
