package app.entity;

/**
 * Marks the value holders of app.model (Pair2, IntValue, CountBounds); no member is called through it.
 */
public interface Holder {
}
