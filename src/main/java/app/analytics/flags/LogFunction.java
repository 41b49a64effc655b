/*
 * A script-callable log function that resolves its arguments in the caller's scope and sends one
 * call to the owning InternalLogger's sink. Its silent and monitored flags go to the sink's fourth
 * and fifth parameters.
 */
package app.analytics.flags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LogFunction extends PropertyObject {
    final InternalLogger owner;
    final boolean silent;
    final boolean monitored;

    public LogFunction(InternalLogger logger, boolean silent, boolean monitored) {
        super("log");
        this.owner = logger;
        this.silent = silent;
        this.monitored = monitored;
    }

    @Override
    public final Value call(Scope scope, List args) {
        Args.checkArity("log", 1, args);
        // With exactly one argument, that argument is the message, the level is fixed at 3 and the
        // value list is empty.
        if(args.size() == 1) {
            InternalLogger.getLogger(this.owner).log(3,
                scope.resolve((Value) args.get(0)).toStringValue(), Collections.emptyList(),
                this.silent, this.monitored);
            return Value.UNDEFINED;
        }

        // The first argument is a level code and the second is the message. For example, a
        // toLogLevel result of 6 becomes sink level 2, and 1 becomes 3.
        int level = Args.toLogLevel(scope.resolve((Value) args.get(0)).toNumber());
        // Map the script's level code to the sink's level; unknown codes fall back to 3
        level = level == 2 ? 4 : level == 3 ? 1 : level == 5 ? 5 : level == 6 ? 2 : 3;
        String message = scope.resolve((Value) args.get(1)).toStringValue();
        if(args.size() == 2) {
            InternalLogger.getLogger(this.owner).log(level, message, Collections.emptyList(),
                this.silent, this.monitored);
            return Value.UNDEFINED;
        }

        List values = new ArrayList();
        // Only indexes 2 to 4 are read, so at most three values reach the sink. With seven
        // arguments, the sixth and seventh are never resolved.
        for(int i = 2; i < Math.min(args.size(), 5); ++i) {
            values.add(scope.resolve((Value) args.get(i)).toStringValue());
        }

        InternalLogger.getLogger(this.owner).log(level, message, values, this.silent, this.monitored);
        return Value.UNDEFINED;
    }
}
