/*
 * Gives static access to measurement settings held by a MeasurementFlagsImpl. A single instance,
 * created when the class loads, holds an m4_2-built Supplier of MeasurementFlagsBase. Each of the
 * 33 long and 3 String static getters asks that supplier for the current flags object and reads
 * one value from it. The getters keep no state of their own, so consecutive calls read whatever
 * object the supplier returns at that moment.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.m4_2;

public final class MeasurementFlags implements Supplier<MeasurementFlagsBase> {
    /**
     * Created during class initialization; every static getter reads through this one instance, so
     * its supplier is built only once for static use.
     */
    private static final MeasurementFlags instance = new MeasurementFlags();

    /**
     * Final and set in the constructor. This class adds no caching of its own, and each get call
     * passes straight to this supplier.
     */
    private final Supplier<MeasurementFlagsBase> flagsSupplier;

    /**
     * The implementation is wrapped twice by m4_2; get returns whatever the outer wrapper
     * yields.
     */
    public MeasurementFlags() {
        // Built from a fresh MeasurementFlagsImpl, so each MeasurementFlags instance wraps its own
        // implementation object.
        Supplier<MeasurementFlagsBase> inner = m4_2.b(new MeasurementFlagsImpl());
        this.flagsSupplier = m4_2.a(inner);
    }

    /**
     * Each static getter calls get separately; fetch the flags object once if several values
     * must come from one call.
     */
    public static long getLongFlagA() {
        // Each getter is a one-line delegation. Adding a setting means declaring it on
        // MeasurementFlagsBase and adding a matching static method here.
        return instance.get().getLongFlagA();
    }

    public static long getLongFlagB() {
        return instance.get().getLongFlagB();
    }

    public static long getLongFlagC() {
        return instance.get().getLongFlagC();
    }

    public static long getLongFlagD() {
        return instance.get().getLongFlagD();
    }

    public static long getLongFlagE() {
        return instance.get().getLongFlagE();
    }

    public static long getLongFlagF() {
        return instance.get().getLongFlagF();
    }

    public static long getLongFlagG() {
        return instance.get().getLongFlagG();
    }

    public static long getLongFlagH() {
        return instance.get().getLongFlagH();
    }

    public static long getLongFlagI() {
        return instance.get().getLongFlagI();
    }

    public static long getLongFlagJ() {
        return instance.get().getLongFlagJ();
    }

    public static long getLongFlagK() {
        return instance.get().getLongFlagK();
    }

    public static long getLongFlagL() {
        return instance.get().getLongFlagL();
    }

    public static long getLongFlagM() {
        return instance.get().getLongFlagM();
    }

    public static long getLongFlagN() {
        return instance.get().getLongFlagN();
    }

    public static long getLongFlagO() {
        return instance.get().getLongFlagO();
    }

    public static long getLongFlagP() {
        return instance.get().getLongFlagP();
    }

    public static long getLongFlagQ() {
        return instance.get().getLongFlagQ();
    }

    public static long getLongFlagR() {
        return instance.get().getLongFlagR();
    }

    public static long getLongFlagS() {
        return instance.get().getLongFlagS();
    }

    public static long getLongFlagT() {
        return instance.get().getLongFlagT();
    }

    /**
     * The three String getters follow the same pattern and return whatever the flags object gives,
     * with no null check in this class.
     */
    public static String getStringFlagK() {
        return instance.get().getStringFlagK();
    }

    public static String getStringFlagL() {
        return instance.get().getStringFlagL();
    }

    public static String getStringFlagM() {
        return instance.get().getStringFlagM();
    }

    /**
     * Long getters continue after the String ones; the order of these methods has no effect on
     * behavior.
     */
    public static long getLongFlagU() {
        return instance.get().getLongFlagU();
    }

    public static long getLongFlagV() {
        return instance.get().getLongFlagV();
    }

    public static long getLongFlagW() {
        return instance.get().getLongFlagW();
    }

    public static long getLongFlagX() {
        return instance.get().getLongFlagX();
    }

    public static long getLongFlagY() {
        return instance.get().getLongFlagY();
    }

    public static long getLongFlagZ() {
        return instance.get().getLongFlagZ();
    }

    public static long getLongFlagAA() {
        return instance.get().getLongFlagAA();
    }

    public static long getLongFlagAB() {
        return instance.get().getLongFlagAB();
    }

    public static long getLongFlagAC() {
        return instance.get().getLongFlagAC();
    }

    public static long getLongFlagAD() {
        return instance.get().getLongFlagAD();
    }

    public static long getLongFlagAE() {
        return instance.get().getLongFlagAE();
    }

    public static long getLongFlagAF() {
        return instance.get().getLongFlagAF();
    }

    public static long getLongFlagAG() {
        return instance.get().getLongFlagAG();
    }

    /**
     * Implements Supplier for callers that want the flags object itself. A MeasurementFlags built
     * elsewhere is separate from the static instance.
     */
    @Override
    public final MeasurementFlagsBase get() {
        return flagsSupplier.get();
    }
}
