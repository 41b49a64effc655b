package app.analytics.flags;

/**
 * Yields a value, here the flag source a facade reads through.
 */
public interface Supplier<T> {
    T get();
}
