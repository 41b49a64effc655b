package app.analytics.flags;

import com.google.android.gms.internal.measurement.m4_2;

/**
 * Raw Supplier, so get casts to Flag; any other type fails with ClassCastException.
 */
public final class FlagSupplier implements Supplier {
    private static final FlagSupplier instance = new FlagSupplier();
    private final Supplier flagsSupplier;

    public FlagSupplier() {
        Supplier supplier = m4_2.b(new ClickIdentifierControlFlag());
        this.flagsSupplier = m4_2.a(supplier);
    }

    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final Flag get() {
        return (Flag) flagsSupplier.get();
    }
}
