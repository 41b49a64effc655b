/*
 * Reads the boolean setting measurement.service.click_identifier_control, registered with default
 * false under the measurement config URI, and reports it through isEnabled.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.e4_2;

/**
 * Exposes the click identifier control setting as a Flag.
 */
public final class ClickIdentifierControlFlag implements Flag {
    public static final e4_2 CLICK_IDENTIFIER_CONTROL;
    
    static {
        // Set once when the class initializes, so every isEnabled call reads the same e4_2
        // instance.
        CLICK_IDENTIFIER_CONTROL = new c4_2(ConfigUri.of("com.google.android.gms.measurement")).a().f("measurement.service.click_identifier_control", false);
    }
    
    @Override
    public final boolean isEnabled() {
        return (boolean)CLICK_IDENTIFIER_CONTROL.b();
    }
}
