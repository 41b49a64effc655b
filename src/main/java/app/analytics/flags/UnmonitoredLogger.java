/*
 * A script object named unmonitored that returns itself when called, ignoring the scope and
 * arguments.
 */
package app.analytics.flags;

import java.util.List;

final class UnmonitoredLogger extends PropertyObject {
    UnmonitoredLogger(InternalLogger parentLogger, String name) {
        super("unmonitored");
    }

    @Override
    public final Value call(Scope scope, List args) {
        return this;
    }
}
