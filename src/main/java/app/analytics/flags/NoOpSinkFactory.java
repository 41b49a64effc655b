/*
 * An EventSink that ignores its Environment02 argument and declares no members.
 */
package app.analytics.flags;

final class NoOpSinkFactory implements EventSink {
    NoOpSinkFactory(Environment02 env) {
    }
}
