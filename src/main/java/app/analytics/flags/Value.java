/*
 * Common contract for script values: numeric, boolean and string views, iteration, method
 * invocation and copying. It also holds shared constants for undefined, null, the three control
 * signals, true, false and the empty string.
 */
package app.analytics.flags;

import java.util.Iterator;
import java.util.List;

public interface Value {
    Value UNDEFINED = new UndefinedValue();
    Value NULL = new NullValue();
    Value CONTINUE = new ControlValue("continue");
    Value BREAK = new ControlValue("break");
    Value RETURN = new ControlValue("return");
    Value TRUE = new BooleanValue(Boolean.TRUE);
    Value FALSE = new BooleanValue(Boolean.FALSE);
    Value EMPTY_STRING = new StringValue("");

    Double toNumber();
    Boolean toBoolean();
    Iterator iterator();
    Value invoke(String methodName, Scope scope, List args);
    String toStringValue();
    Value copy();
}
