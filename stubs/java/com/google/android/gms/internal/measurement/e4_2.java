// Stand-in for the renamed Play services measurement class e4_2 (not served): one phenotype flag.
package com.google.android.gms.internal.measurement;

public final class e4_2 {
    /** Generation of the flag values; read (and unused) by app.analytics.flags.ContextSupplier. */
    public static volatile int j;

    final c4_2 factory;
    final String name;
    private final Object defaultValue;

    e4_2(c4_2 factory, String name, Object defaultValue) {
        this.factory = factory;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /** The flag's value: its default, as no phenotype store is served. */
    public Object b() {
        return defaultValue;
    }
}
