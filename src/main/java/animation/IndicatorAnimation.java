package animation;

/**
 * Animation of the selected page dot; DROP needs room for the dot to fall.
 */
public enum IndicatorAnimation {
    NONE,
    DROP
}
