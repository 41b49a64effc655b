package event;

/**
 * An Event telling whether a loading indicator is to be shown.
 */
public class LoadingState<T> extends Event<T> {

    public LoadingState(T content) {
        super(content);
    }
}
