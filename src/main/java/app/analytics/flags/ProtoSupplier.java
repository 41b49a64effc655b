/*
 * One getter returning a p6_2 value.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.p6_2;

public interface ProtoSupplier {
    p6_2 getProto();
}
