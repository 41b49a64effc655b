/*
 * Exposes, through BooleanFlag2, the e4_2 made at class load for the key
 * measurement.collection.service.update_with_analytics_fix with false. getEnabled casts its b()
 * result to Boolean.
 */
package app.analytics.flags;

public final class UpdateAnalyticsFlag implements BooleanFlag2 {
    public static final com.google.android.gms.internal.measurement.e4_2 updateWithAnalyticsFlag =
        new com.google.android.gms.internal.measurement.c4_2(ConfigUri.of("com.google.android.gms.measurement"))
            .a()
            .f("measurement.collection.service.update_with_analytics_fix", false);

    @Override
    public final boolean getEnabled() {
        return (Boolean)updateWithAnalyticsFlag.b();
    }
}
