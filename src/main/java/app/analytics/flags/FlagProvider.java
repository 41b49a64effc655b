package app.analytics.flags;

import com.google.android.gms.internal.measurement.m4_2;

/**
 * Static facade over FlagDefaults; every read goes through one shared instance.
 */
public final class FlagProvider implements Supplier<BooleanFlag> {
    private static final FlagProvider instance = new FlagProvider();
    private final Supplier<BooleanFlag> flagsSupplier;

    public FlagProvider() {
        // FlagDefaults is wrapped twice by m4_2; get returns whatever the outer wrapper
        // yields.
        Supplier<BooleanFlag> inner = m4_2.b(new FlagDefaults());
        this.flagsSupplier = m4_2.a(inner);
    }

    public static boolean isEnabled() {
        return instance.get().getValue();
    }

    @Override
    public final BooleanFlag get() {
        return flagsSupplier.get();
    }
}
