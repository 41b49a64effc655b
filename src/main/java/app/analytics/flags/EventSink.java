package app.analytics.flags;

/**
 * Receiver of measurement events; SinkHolder starts with one that drops them.
 */
public interface EventSink {
}
