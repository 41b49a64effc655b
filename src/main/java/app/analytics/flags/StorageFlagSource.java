package app.analytics.flags;

/**
 * Source of the storage consent support version.
 */
public interface StorageFlagSource {
    long getStorageConsentVersion();
}
