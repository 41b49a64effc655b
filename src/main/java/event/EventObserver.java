package event;

import androidx.lifecycle.Observer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observes a LiveData of Events and calls back once with each event's content, only if it has not been handled
 * yet. An event without content (posted to clear a result) calls nothing.
 */
public class EventObserver<T> implements Observer<Event<T>> {
    private final Function1<T, Unit> onEventUnhandledContent;

    public EventObserver(Function1<T, Unit> onEventUnhandledContent) {
        this.onEventUnhandledContent = onEventUnhandledContent;
    }

    @Override
    public void onChanged(Event<T> event) {
        if (event == null) {
            return;
        }
        T content = event.getContentIfNotHandled();
        if (content != null) {
            onEventUnhandledContent.invoke(content);
        }
    }
}
