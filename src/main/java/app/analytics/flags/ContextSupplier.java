/*
 * Holds an Android Context fixed at construction. On each get() it passes that Context to x3_2.a
 * and returns what that call gives back.
 */
package app.analytics.flags;

import android.content.Context;

public final class ContextSupplier implements Supplier {
    public final Context context;

    @Override
    public final Object get() {
        Context ctx = this.context;
        int v = com.google.android.gms.internal.measurement.e4_2.j;
        return com.google.android.gms.internal.measurement.x3_2.a(ctx);
    }

    public ContextSupplier(Context context) {
        this.context = context;
    }
}
