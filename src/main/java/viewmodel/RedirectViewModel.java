package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import event.Event;

/**
 * Carries the launcher on once the device check passed: hides the loading icon and posts the
 * redirect event.
 */
public class RedirectViewModel extends ViewModel {

    private MutableLiveData<Event<Boolean>> redirectEvent;
    private MutableLiveData<Event<Boolean>> loadingState;
    private MutableLiveData<Event<Boolean>> navigateFirst;
    private MutableLiveData<Event<Boolean>> navigateSecond;

    public void init() {
        redirectEvent = new MutableLiveData<>();
        loadingState = new MutableLiveData<>();
        navigateFirst = new MutableLiveData<>();
        navigateSecond = new MutableLiveData<>();
    }

    public void onNotRooted() {
        loadingState.postValue(new Event<>(false));
        redirectEvent.postValue(new Event<>(true));
    }

    public LiveData<Event<Boolean>> getRedirectEvent() {
        return redirectEvent;
    }

    public LiveData<Event<Boolean>> getLoadingState() {
        return loadingState;
    }

    public LiveData<Event<Boolean>> getNavigateFirst() {
        return navigateFirst;
    }

    public LiveData<Event<Boolean>> getNavigateSecond() {
        return navigateSecond;
    }
}
