/*
 * Implements FlagValues over five e4_2 fields, all created once at class load from one object.
 * Each key gets its own call: f for the boolean, c for the double, d for both int and long, and e
 * for the string. Each getter casts the field's b() result to its boxed type and unboxes it.
 */
package app.analytics.flags;

public final class TestFlags implements FlagValues {
    public static final com.google.android.gms.internal.measurement.e4_2 testBooleanFlag;
    public static final com.google.android.gms.internal.measurement.e4_2 testDoubleFlag;
    public static final com.google.android.gms.internal.measurement.e4_2 testIntFlag;
    public static final com.google.android.gms.internal.measurement.e4_2 testLongFlag;
    public static final com.google.android.gms.internal.measurement.e4_2 testStringFlag;

    static {
        com.google.android.gms.internal.measurement.c4_2 builder = new com.google.android.gms.internal.measurement.c4_2(ConfigUri.of("com.google.android.gms.measurement")).a();
        testBooleanFlag = builder.f("measurement.test.boolean_flag", false);
        testDoubleFlag = builder.c("measurement.test.double_flag", -3.0);
        // The int key goes through d like the long one, so getInt casts to Long and returns long.
        testIntFlag = builder.d("measurement.test.int_flag", -2L);
        testLongFlag = builder.d("measurement.test.long_flag", -1L);
        testStringFlag = builder.e("measurement.test.string_flag", "---");
    }

    @Override
    public final double getDouble() {
        return (Double)TestFlags.testDoubleFlag.b();
    }

    @Override
    public final long getInt() {
        return (Long)TestFlags.testIntFlag.b();
    }

    @Override
    public final long getLong() {
        return (Long)TestFlags.testLongFlag.b();
    }

    @Override
    public final String getString() {
        return (String)TestFlags.testStringFlag.b();
    }

    @Override
    public final boolean getBoolean() {
        return (Boolean)TestFlags.testBooleanFlag.b();
    }
}
