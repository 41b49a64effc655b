package app.analytics.flags;

import android.net.Uri;

/**
 * Builds the phenotype config Uri that holds the flags of one package.
 */
public final class ConfigUri {
    private static final String PHENOTYPE_AUTHORITY = "com.google.android.gms.phenotype";

    public static Uri of(String packageName) {
        return new Uri.Builder().scheme("content").authority(PHENOTYPE_AUTHORITY).appendPath(packageName).build();
    }
}
