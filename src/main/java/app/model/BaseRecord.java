package app.model;

/**
 * Common base of the app.model records (Position, BoxDimensions); no member is called through it.
 */
public abstract class BaseRecord {
}
