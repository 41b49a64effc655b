package viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.deeplink.DeeplinkViewModel;
import event.Event;

/**
 * The launcher's register-then-sign-in chain (DeeplinkViewModel), plus the loading and add-card
 * page state the launcher screen posts itself.
 */
public class MainRedirectorViewModel extends DeeplinkViewModel {

    private final MutableLiveData<Event<Boolean>> loadingLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<Boolean>> redirectProgressLiveData = new MutableLiveData<>();
    private boolean addButtonOnClick;

    public MutableLiveData<Event<Boolean>> getLoadingLiveData() {
        return loadingLiveData;
    }

    public MutableLiveData<Event<Boolean>> getRedirectProgressLiveData() {
        return redirectProgressLiveData;
    }

    public boolean isAddButtonOnClick() {
        return addButtonOnClick;
    }

    public void setAddButtonOnClick(boolean addButtonOnClick) {
        this.addButtonOnClick = addButtonOnClick;
    }
}
