package common;

import androidx.fragment.app.Fragment;

import java.util.Observable;

import com.brabeto.tourist.ui.cardlist.fragment.CardListFragment;

/**
 * The NFC state the card home follows. setEnabled notifies the observers with a Boolean;
 * notifyNfcStatus records a state and lets the card home redraw its NFC banner (it does not notify
 * again, since the card home's observer calls it).
 */
public class NfcStatusManager {

    private static final NfcStatusManager instance = new NfcStatusManager();

    private final NfcStatus nfcStatus = new NfcStatus();

    public static NfcStatusManager getInstance() {
        return instance;
    }

    public NfcStatus getNfcStatus() {
        return nfcStatus;
    }

    public void notifyNfcStatus(boolean enabled, Fragment fragment) {
        nfcStatus.enabled = enabled;
        if (fragment instanceof CardListFragment && fragment.getView() != null) {
            ((CardListFragment) fragment).updateNoNfcView();
        }
    }

    public static class NfcStatus extends Observable {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            setChanged();
            notifyObservers(enabled);
        }
    }
}
