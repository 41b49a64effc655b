/*
 * Registers four measurement.sdk collection settings on one c4_2 builder under the measurement
 * config URI. It keeps only the last_deep_link_referrer_campaign2 boolean, default false, and
 * returns it from getValue.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.e4_2;

public final class FlagDefaults implements BooleanFlag {
    public static final e4_2 collectionFlags;

    static {
        c4_2 builder = new c4_2(ConfigUri.of("com.google.android.gms.measurement")).a();
        builder.f("measurement.sdk.collection.enable_extend_user_property_size", true);
        builder.f("measurement.sdk.collection.last_deep_link_referrer2", true);
        collectionFlags = builder.f("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
        // Registered after the kept field is assigned; its result is discarded, like those of the
        // first two calls.
        builder.d("measurement.id.sdk.collection.last_deep_link_referrer2", 0L);
    }

    @Override
    public final boolean getValue() {
        return (boolean)collectionFlags.b();
    }
}
