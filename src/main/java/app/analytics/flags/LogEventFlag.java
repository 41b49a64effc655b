/*
 * Wraps, as a Flag, the e4_2 made at class load for the key
 * measurement.collection.log_event_and_bundle_v2 with true. isEnabled casts its b() result to
 * Boolean.
 */
package app.analytics.flags;

public final class LogEventFlag implements Flag {
    public static final com.google.android.gms.internal.measurement.e4_2 logEventAndBundleFlag =
        new com.google.android.gms.internal.measurement.c4_2(ConfigUri.of("com.google.android.gms.measurement"))
            .a()
            .f("measurement.collection.log_event_and_bundle_v2", true);

    @Override
    public final boolean isEnabled() {
        return (Boolean)logEventAndBundleFlag.b();
    }
}
