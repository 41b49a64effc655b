/*
 * Converts two kinds of input into script Values: n3_2 entities and plain Java objects.
 * convertEntity picks a branch from N() and recurses into function children. fromObject maps
 * strings, numbers, booleans, maps and lists, recursing into map values and list items.
 */
package app.analytics.flags;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ValueConverter {
    public static Value convertEntity(com.google.android.gms.internal.measurement.n3_2 entity) {
        // A null entity becomes UNDEFINED, while fromObject maps null to NULL.
        if(entity == null) {
            return Value.UNDEFINED;
        }

        // N() minus one selects the branch: 1 string, 2 number, 3 boolean, 4 function, and
        // anything else throws. For example, N() of 3 gives 2, a NumberValue.
        int type = entity.N() - 1;
        if(type != 1) {
            if(type != 2) {
                if(type != 3) {
                    if(type != 4) {
                        throw new IllegalArgumentException("Unknown type found. Cannot convert entity");
                    }
                    List funcEntities = entity.I();
                    List children = new ArrayList();
                    for(Object entity0 : funcEntities) {
                        children.add(ValueConverter.convertEntity(((com.google.android.gms.internal.measurement.n3_2)entity0)));
                    }

                    String name = entity.G();
                    return new FunctionValue(name, children);
                }

                // When K() is false, the BooleanValue wraps null rather than false.
                if(entity.K()) {
                    return new BooleanValue(entity.J());
                }
                return new BooleanValue(null);
            }

            if(entity.L()) {
                return new NumberValue(entity.D());
            }
            return new NumberValue(null);
        }

        if(entity.M()) {
            return new StringValue(entity.H());
        }
        // A string entity for which M() is false becomes the shared EMPTY_STRING.
        return Value.EMPTY_STRING;
    }

    public static Value fromObject(Object obj) {
        if(obj == null) {
            return Value.NULL;
        }
        if(obj instanceof String) {
            return new StringValue(((String)obj));
        }
        if(obj instanceof Double) {
            return new NumberValue(((Double)obj).doubleValue());
        }
        // Long and Integer both become doubles, so a Long beyond 2^53 can lose precision.
        if(obj instanceof Long) {
            return new NumberValue(((Long)obj).doubleValue());
        }
        if(obj instanceof Integer) {
            return new NumberValue(((Integer)obj).doubleValue());
        }
        if(obj instanceof Boolean) {
            return new BooleanValue(((Boolean)obj));
        }
        if(obj instanceof Map) {
            MapValue map = new MapValue();
            Map objMap = (Map)obj;
            for(Object key: objMap.keySet()) {
                Value value = ValueConverter.fromObject(objMap.get(key));
                // Null keys are skipped after their value is already converted. Other keys use
                // toString, so the Integer key 7 is stored as "7".
                if(key != null) {
                    if(!(key instanceof String)) {
                        key = key.toString();
                    }

                    map.put((String) key, value);
                }
            }

            return map;
        }

        // Any remaining type, such as a Float or an array, throws here.
        if(!(obj instanceof List)) {
            throw new IllegalArgumentException("Invalid value type");
        }

        com.google.android.gms.internal.measurement.f list = new com.google.android.gms.internal.measurement.f();
        for(Object item : (List)obj) {
            // Items are converted in list order, each through the same recursion.
            Value value = ValueConverter.fromObject(item);
            list.I(list.o(), value);
        }

        return list;
    }
}
