/*
 * Gives static access to a BooleanPair built from FlagsWrapperSource. The constructor feeds a new
 * source through m4_2.b and then m4_2.a, and get() casts the delegate's result.
 */
package app.analytics.flags;

public final class FlagsWrapper implements Supplier {
    private static final FlagsWrapper instance = new FlagsWrapper();
    private final Supplier delegate;

    public FlagsWrapper() {
        Supplier memoize = com.google.android.gms.internal.measurement.m4_2.b(new FlagsWrapperSource());
        this.delegate = com.google.android.gms.internal.measurement.m4_2.a(memoize);
    }

    /**
     * Calls isEnabled only to reach the delegate, discards the answer, and always returns true.
     */
    public static boolean ensureInitialized() {
        FlagsWrapper.instance.get().isEnabled();
        return true;
    }

    public static boolean isAdStorage() {
        return FlagsWrapper.instance.get().isTest();
    }

    @Override
    public final BooleanPair get() {
        return (BooleanPair)this.delegate.get();
    }
}
