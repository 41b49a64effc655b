package event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** One-shot events as the screens observe them (GeneralActivity's loading and check events). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventObserverTest {

    @Test
    public void anEventIsHandledOnlyOnce() {
        List<String> handled = new ArrayList<>();
        MutableLiveData<Event<String>> liveData = new MutableLiveData<>();
        liveData.setValue(new Event<>("maintenance"));

        // A second observer (as after a screen re-creation) gets the same event, already handled.
        liveData.observeForever(new EventObserver<>(value -> { handled.add(value); return null; }));
        liveData.observeForever(new EventObserver<>(value -> { handled.add(value); return null; }));

        assertEquals(1, handled.size());
        assertEquals("maintenance", handled.get(0));
    }

    @Test
    public void aLoadingStateGoesThroughTheEventObserver() {
        List<Boolean> shown = new ArrayList<>();
        MutableLiveData<Event<Boolean>> loadingEvent = new MutableLiveData<>();
        loadingEvent.observeForever(new EventObserver<>(isShowLoading -> { shown.add(isShowLoading); return null; }));

        loadingEvent.setValue(new LoadingState<>(Boolean.TRUE));
        loadingEvent.setValue(new LoadingState<>(Boolean.FALSE));

        assertEquals(2, shown.size());
        assertEquals(Boolean.TRUE, shown.get(0));
        assertEquals(Boolean.FALSE, shown.get(1));
    }
}
