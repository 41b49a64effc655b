// Stand-in for the renamed Play services measurement class m4_2 (not served): Supplier helpers.
package com.google.android.gms.internal.measurement;

import app.analytics.flags.Supplier;

public final class m4_2 {

    /** A supplier that always yields instance. */
    public static <T> Supplier<T> b(final T instance) {
        return new Supplier<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    /** A supplier that asks delegate once, on the first get, and keeps the answer. */
    public static <T> Supplier<T> a(final Supplier<T> delegate) {
        return new Supplier<T>() {
            private volatile boolean initialized;
            private T value;

            @Override
            public T get() {
                if (!initialized) {
                    synchronized (this) {
                        if (!initialized) {
                            value = delegate.get();
                            initialized = true;
                        }
                    }
                }
                return value;
            }
        };
    }
}
