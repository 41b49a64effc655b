package app.analytics.flags;

import com.google.android.gms.internal.measurement.m4_2;

/**
 * Raw Supplier, so getFlags casts to SupplierFlags; any other type fails with ClassCastException.
 */
public final class FlagSupplier implements Supplier {
    private static final FlagSupplier instance = new FlagSupplier();
    private final Supplier flagsSupplier;

    public FlagSupplier() {
        Supplier supplier = m4_2.b(new FlagSupplierImpl());
        this.flagsSupplier = m4_2.a(supplier);
    }

    public static boolean isEnabled() {
        return instance.getFlags().isEnabled();
    }

    @Override
    public final SupplierFlags getFlags() {
        return (SupplierFlags) flagsSupplier.getFlags();
    }
}
