/*
 * Registers consent-related keys at class load and exposes one long value through
 * StorageFlagSource. The static block calls f on three boolean keys without keeping the results.
 * It keeps only the d result for measurement.service.storage_consent_support_version, which
 * getStorageConsentVersion casts to Long.
 */
package app.analytics.flags;

public final class StorageConsentFlags implements StorageFlagSource {
    public static final com.google.android.gms.internal.measurement.e4_2 storageConsentVersion;

    static {
        com.google.android.gms.internal.measurement.c4_2 builder = new com.google.android.gms.internal.measurement.c4_2(ConfigUri.of("com.google.android.gms.measurement")).a();
        builder.f("measurement.client.consent_state_v1", true);
        builder.f("measurement.client.3p_consent_state_v1", true);
        builder.f("measurement.service.consent_state_v1_W36", true);
        storageConsentVersion = builder.d("measurement.service.storage_consent_support_version", 203600L);
    }

    @Override // app.analytics.flags.StorageFlagSource
    public final long getStorageConsentVersion() {
        return (Long)storageConsentVersion.b();
    }
}
