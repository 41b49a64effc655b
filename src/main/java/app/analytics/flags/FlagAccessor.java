/*
 * Exposes the five typed values of TestFlags through static getters on one shared instance. The
 * constructor passes a new TestFlags through m4_2.b and then m4_2.a. get() casts whatever that
 * delegate yields to FlagValues, and each static getter then queries the result.
 */
package app.analytics.flags;

public final class FlagAccessor implements Supplier {
    /**
     * Built at class load, so every static getter goes through this one delegate.
     */
    private static final FlagAccessor instance = new FlagAccessor();
    private final Supplier delegate;

    public FlagAccessor() {
        Supplier memoize = com.google.android.gms.internal.measurement.m4_2.b(new TestFlags());
        this.delegate = com.google.android.gms.internal.measurement.m4_2.a(memoize);
    }

    public static double getDouble() {
        return FlagAccessor.instance.get().getDouble();
    }

    public static long getInt() {
        return FlagAccessor.instance.get().getInt();
    }

    public static long getLong() {
        return FlagAccessor.instance.get().getLong();
    }

    public static String getString() {
        return FlagAccessor.instance.get().getString();
    }

    public static boolean getBoolean() {
        return FlagAccessor.instance.get().getBoolean();
    }

    @Override
    public final FlagValues get() {
        return (FlagValues)this.delegate.get();
    }
}
