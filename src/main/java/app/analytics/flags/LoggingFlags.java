/*
 * Gives static access to a BooleanFlags built from LoggingFlagsSource. The constructor feeds it
 * through m4_2.b and then m4_2.a, and get() casts the delegate's result. getAdStorage returns
 * isDebug, and getAnalyticsStorage returns isLoggingEnabled.
 */
package app.analytics.flags;

public final class LoggingFlags implements Supplier {
    private static final LoggingFlags instance = new LoggingFlags();
    private final Supplier delegate;

    public LoggingFlags() {
        Supplier memoize = com.google.android.gms.internal.measurement.m4_2.b(new LoggingFlagsSource());
        this.delegate = com.google.android.gms.internal.measurement.m4_2.a(memoize);
    }

    /**
     * Touches getAllowed only to reach the delegate and always returns true.
     */
    public static boolean ensureInitialized() {
        LoggingFlags.instance.get().getAllowed();
        return true;
    }

    public static boolean getAdStorage() {
        return LoggingFlags.instance.get().isDebug();
    }

    public static boolean getAnalyticsStorage() {
        return LoggingFlags.instance.get().isLoggingEnabled();
    }

    @Override
    public final BooleanFlags get() {
        return (BooleanFlags)this.delegate.get();
    }
}
