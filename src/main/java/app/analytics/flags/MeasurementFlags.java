package app.analytics.flags;

import com.google.android.gms.internal.measurement.m4_2;

/**
 * Static facade over MeasurementFlagsImpl; every getter reads through one shared instance built at
 * class load.
 */
public final class MeasurementFlags implements Supplier<MeasurementFlagsBase> {
    private static final MeasurementFlags instance = new MeasurementFlags();

    private final Supplier<MeasurementFlagsBase> flagsSupplier;

    /**
     * The implementation is wrapped twice by m4_2; getFlags returns whatever the outer wrapper
     * yields.
     */
    public MeasurementFlags() {
        Supplier<MeasurementFlagsBase> inner = m4_2.b(new MeasurementFlagsImpl());
        this.flagsSupplier = m4_2.a(inner);
    }

    /**
     * Each static getter calls getFlags separately; fetch the flags object once if several values
     * must come from one call.
     */
    public static long getLongFlagA() {
        return instance.getFlags().getLongFlagA();
    }

    public static long getLongFlagB() {
        return instance.getFlags().getLongFlagB();
    }

    public static long getLongFlagC() {
        return instance.getFlags().getLongFlagC();
    }

    public static long getLongFlagD() {
        return instance.getFlags().getLongFlagD();
    }

    public static long getLongFlagE() {
        return instance.getFlags().getLongFlagE();
    }

    public static long getLongFlagF() {
        return instance.getFlags().getLongFlagF();
    }

    public static long getLongFlagG() {
        return instance.getFlags().getLongFlagG();
    }

    public static long getLongFlagH() {
        return instance.getFlags().getLongFlagH();
    }

    public static long getLongFlagI() {
        return instance.getFlags().getLongFlagI();
    }

    public static long getLongFlagJ() {
        return instance.getFlags().getLongFlagJ();
    }

    public static long getLongFlagK() {
        return instance.getFlags().getLongFlagK();
    }

    public static long getLongFlagL() {
        return instance.getFlags().getLongFlagL();
    }

    public static long getLongFlagM() {
        return instance.getFlags().getLongFlagM();
    }

    public static long getLongFlagN() {
        return instance.getFlags().getLongFlagN();
    }

    public static long getLongFlagO() {
        return instance.getFlags().getLongFlagO();
    }

    public static long getLongFlagP() {
        return instance.getFlags().getLongFlagP();
    }

    public static long getLongFlagQ() {
        return instance.getFlags().getLongFlagQ();
    }

    public static long getLongFlagR() {
        return instance.getFlags().getLongFlagR();
    }

    public static long getLongFlagS() {
        return instance.getFlags().getLongFlagS();
    }

    public static long getLongFlagT() {
        return instance.getFlags().getLongFlagT();
    }

    /**
     * The string getters share the same supplier and call path as the long getters.
     */
    public static String getStringFlagK() {
        return instance.getFlags().getStringFlagK();
    }

    public static String getStringFlagL() {
        return instance.getFlags().getStringFlagL();
    }

    public static String getStringFlagM() {
        return instance.getFlags().getStringFlagM();
    }

    public static long getLongFlagU() {
        return instance.getFlags().getLongFlagU();
    }

    public static long getLongFlagV() {
        return instance.getFlags().getLongFlagV();
    }

    public static long getLongFlagW() {
        return instance.getFlags().getLongFlagW();
    }

    public static long getLongFlagX() {
        return instance.getFlags().getLongFlagX();
    }

    public static long getLongFlagY() {
        return instance.getFlags().getLongFlagY();
    }

    public static long getLongFlagZ() {
        return instance.getFlags().getLongFlagZ();
    }

    public static long getLongFlagAA() {
        return instance.getFlags().getLongFlagAA();
    }

    public static long getLongFlagAB() {
        return instance.getFlags().getLongFlagAB();
    }

    public static long getLongFlagAC() {
        return instance.getFlags().getLongFlagAC();
    }

    public static long getLongFlagAD() {
        return instance.getFlags().getLongFlagAD();
    }

    public static long getLongFlagAE() {
        return instance.getFlags().getLongFlagAE();
    }

    public static long getLongFlagAF() {
        return instance.getFlags().getLongFlagAF();
    }

    public static long getLongFlagAG() {
        return instance.getFlags().getLongFlagAG();
    }

    /**
     * No caching at this level: each call goes to the wrapped supplier.
     */
    @Override
    public final MeasurementFlagsBase getFlags() {
        return flagsSupplier.getFlags();
    }
}
