package event;

/**
 * A value posted once through a LiveData, such as a navigation or a dialog to show. The content is handed out
 * only the first time it is asked for, so a screen that observes again after a re-creation does not act twice.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) {
        this.content = content;
    }

    /**
     * Returns the content and marks it handled; returns null once it has been handled.
     */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    /**
     * Returns the content even if it has been handled.
     */
    public T peekContent() {
        return content;
    }
}
