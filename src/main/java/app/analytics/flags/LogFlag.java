/*
 * Gives static access to a Flag backed by LogEventFlag. The constructor passes a new LogEventFlag
 * through m4_2.b and then m4_2.a, and isLoggingEnabled reads the shared instance's result.
 */
package app.analytics.flags;

public final class LogFlag implements Supplier {
    private static final LogFlag instance = new LogFlag();
    private final Supplier delegate;

    public LogFlag() {
        Supplier memoize = com.google.android.gms.internal.measurement.m4_2.b(new LogEventFlag());
        this.delegate = com.google.android.gms.internal.measurement.m4_2.a(memoize);
    }

    public static boolean isLoggingEnabled() {
        return LogFlag.instance.get().isEnabled();
    }

    @Override
    public final Flag get() {
        return (Flag)this.delegate.get();
    }
}
