/*
 * A stateless singleton: one instance is built at class load, and the constructor is private.
 */
package app.analytics.flags;

public final class ConstantsHolder {
    public static final ConstantsHolder INSTANCE;

    static {
        INSTANCE = new ConstantsHolder();
    }

    private ConstantsHolder() {
    }
}
