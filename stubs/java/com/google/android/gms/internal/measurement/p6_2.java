// Stand-in for the renamed Play services measurement class p6_2 (not served): a measurement proto message,
// named only as the type of app.analytics.flags.ProtoSupplier.getProto().
package com.google.android.gms.internal.measurement;

public abstract class p6_2 {
}
