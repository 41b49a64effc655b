/*
 * Runs a named command by looking the name up in the scope and calling it as a PropertyObject. A
 * null, empty or unbound name throws "Command not found", and a bound value that is not a
 * PropertyObject throws "Function ... is not defined".
 */
package app.analytics.flags;

import java.util.List;

public final class FunctionCommandEvaluator extends Command {
    @Override
    public final Value evaluate(String name, Scope scope, List params) {
        Value value;

        if (name != null && !name.isEmpty() && scope.has(name)) {
            value = scope.get(name);

            if (!(value instanceof PropertyObject)) {
                throw new IllegalArgumentException(String.format("Function %s is not defined", name));
            }
        } else {
            throw new IllegalArgumentException(String.format("Command not found: %s", name));
        }

        return ((PropertyObject) value).call(scope, params);
    }
}
