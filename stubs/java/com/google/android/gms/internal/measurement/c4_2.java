// Stand-in for the renamed Play services measurement class c4_2 (not served): the phenotype flag factory
// over one config Uri. Flags declared through it read their defaults, since no phenotype store is served.
package com.google.android.gms.internal.measurement;

import android.net.Uri;

public final class c4_2 {
    final Uri configUri;

    public c4_2(Uri configUri) {
        this.configUri = configUri;
    }

    /** The factory flags are declared with. */
    public c4_2 a() {
        return this;
    }

    public e4_2 f(String name, boolean defaultValue) {
        return new e4_2(this, name, defaultValue);
    }

    public e4_2 d(String name, long defaultValue) {
        return new e4_2(this, name, defaultValue);
    }

    public e4_2 c(String name, double defaultValue) {
        return new e4_2(this, name, defaultValue);
    }

    public e4_2 e(String name, String defaultValue) {
        return new e4_2(this, name, defaultValue);
    }
}
