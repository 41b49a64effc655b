/*
 * Dispatches method calls on PropertyContainer objects and iterates their keys. callFunction first
 * looks for an own property with the given name and calls it if it is a PropertyObject. Otherwise
 * only the built-in hasOwnProperty is supported, and any other name throws
 * IllegalArgumentException.
 */
package app.analytics.flags;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FunctionCalls {
    public static Value callFunction(PropertyContainer self, Value name, Scope scope, List params) {
        // An own property wins over the built-in, so a property named hasOwnProperty that is not a
        // PropertyObject throws instead of falling back.
        if (self.hasProperty(name.toStringValue())) {
            Value container = self.getProperty(name.toStringValue());

            if (container instanceof PropertyObject) {
                return ((PropertyObject) container).call(scope, params);
            }

            throw new IllegalArgumentException(String.format("%s is not a function", name.toStringValue()));
        }

        if ("hasOwnProperty".equals(name.toStringValue())) {
            Args.checkArity("hasOwnProperty", 1, params);

            // The argument is resolved first, and its string form is the key that is checked.
            Value property = scope.resolve((Value) params.get(0));

            if (self.hasProperty(property.toStringValue())) {
                return Value.TRUE;
            } else {
                return Value.FALSE;
            }
        } else {
            throw new IllegalArgumentException(String.format("Object has no function %s", name.toStringValue()));
        }
    }

    public static Iterator keyIterator(Map properties) {
        Iterator iterator = properties.keySet().iterator();

        return new FlagIterator(iterator);
    }
}
