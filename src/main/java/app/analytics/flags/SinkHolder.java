/*
 * Holds one volatile shared EventSink, which starts as a NoOpSinkFactory and is read through
 * getSink.
 */
package app.analytics.flags;

public final class SinkHolder {
    private static final EventSink NO_OP_SINK = new NoOpSinkFactory(null);
    private static volatile EventSink sink = SinkHolder.NO_OP_SINK;

    public static EventSink getSink() {
        return SinkHolder.sink;
    }
}
