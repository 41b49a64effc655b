/*
 * Implements IntegrationFlags with isEnabled fixed at true. isFirebaseInstanceIdDisabled is read
 * from measurement.integration.disable_firebase_instance_id, which is registered with default
 * false.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.c4_2;
import com.google.android.gms.internal.measurement.e4_2;

public final class IntegrationFlagsImpl implements IntegrationFlags {
    public static final e4_2 DISABLE_INSTANCE_ID_FLAG;

    static {
        // Built once during class initialization and shared by all instances.
        DISABLE_INSTANCE_ID_FLAG = new c4_2(ConfigUri.of("com.google.android.gms.measurement")).a().f("measurement.integration.disable_firebase_instance_id", false);
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final boolean isFirebaseInstanceIdDisabled() {
        return (boolean)DISABLE_INSTANCE_ID_FLAG.b();
    }
}
