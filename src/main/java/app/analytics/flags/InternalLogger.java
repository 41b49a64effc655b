/*
 * Builds a script object named internal.logger whose log functions forward to one LogSink. The
 * constructor registers log and two sub-objects, silent and unmonitored, and gives each of them
 * its own log function. Calling the object itself does nothing and returns UNDEFINED.
 */
package app.analytics.flags;

import java.util.List;

public final class InternalLogger extends PropertyObject {
    private final LogSink logger;

    public InternalLogger(LogSink logger) {
        super("internal.logger");
        this.logger = logger;
        // The top-level log passes silent false and monitored true.
        super.properties.put("log", new LogFunction(this, false, true));
        // The silent sub-object's log, set just after it is stored, passes true for both flags.
        super.properties.put("silent", new SilentLogger(this, "silent"));
        ((PropertyObject)super.properties.get("silent")).setProperty("log", new LogFunction(this, true, true));
        // The unmonitored sub-object's log passes false for both flags.
        super.properties.put("unmonitored", new UnmonitoredLogger(this, "unmonitored"));
        ((PropertyObject)super.properties.get("unmonitored")).setProperty("log", new LogFunction(this, false, false));
    }

    /**
     * Static accessor that lets LogFunction reach the private sink.
     */
    static LogSink getLogger(InternalLogger logger) {
        return logger.logger;
    }

    @Override
    public final Value call(Scope scope, List args) {
        return Value.UNDEFINED;
    }
}
