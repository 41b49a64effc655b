/*
 * Base for named callable objects that also hold a map of properties. Subclasses supply call. The
 * name is used as the string form, equality and hash. Properties are read, set, iterated as
 * StringValue keys and invoked through FunctionCalls.
 */
package app.analytics.flags;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class PropertyObject implements Value, PropertyContainer {
    /**
     * Raw, unsynchronized HashMap keyed by property name with Value entries.
     */
    protected final Map properties = new HashMap();
    protected final String name;

    public abstract Value call(Scope scope, List arg);

    @Override
    public Value copy() {
        // Returns itself, so every copy shares one property map.
        return this;
    }

    @Override
    public final Double toNumber() {
        // Arithmetic on these objects gives NaN, for example in MULTIPLY. ADD instead concatenates
        // because its container check comes first.
        return Double.NaN;
    }

    @Override
    public final Boolean toBoolean() {
        // Always truthy, whatever properties it holds.
        return true;
    }

    @Override
    public final String toStringValue() {
        return name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PropertyObject)) {
            return false;
        }

        PropertyObject other = (PropertyObject) obj;

        // Two distinct objects with null names are never equal, which stays consistent with the
        // hash of 0.
        if (name != null) {
            return name.equals(other.name);
        }
        return false;
    }

    @Override
    public final boolean hasProperty(String name) {
        return properties.containsKey(name);
    }

    public PropertyObject(String name) {
        this.name = name;
    }

    @Override
    public final Iterator iterator() {
        return FunctionCalls.keyIterator(properties);
    }

    @Override
    public final Value invoke(String name, Scope scope, List arg) {
        // toString is answered before the property lookup, so a property named toString is never
        // called this way.
        if ("toString".equals(name)) {
            return  new StringValue(this.name);
        } else {
            return FunctionCalls.callFunction(this, new StringValue(name), scope, arg);
        }
    }

    @Override
    public final Value getProperty(String name) {
        if (properties.containsKey(name)) {
            return (Value) properties.get(name);
        } else {
            return Value.UNDEFINED;
        }
    }

    @Override
    public final int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public final void setProperty(String name, Value property) {
        // Setting null removes the key, so getProperty then yields UNDEFINED and hasProperty
        // returns false.
        if (property == null) {
            properties.remove(name);
        } else {
            properties.put(name, property);
        }
    }

    public final String getName() {
        return name;
    }
}
