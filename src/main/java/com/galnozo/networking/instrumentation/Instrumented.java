package com.galnozo.networking.instrumentation;

/** A view whose image loads can be reported to a PerfListener under a tag. */
public interface Instrumented {
    void initInstrumentation(String tag, PerfListener perfListener);
}
