/*
 * A script function that keeps its parameter names, its statement list and the scope it was
 * defined in. A call binds each parameter in a child of that defining scope. The value bound is
 * the matching argument, resolved in the caller's scope. The statements are then resolved in order
 * in the child scope, and the first ControlValue ends the call with its getValue() as the result.
 */
package app.analytics.flags;

import java.util.ArrayList;
import java.util.List;

public final class ParameterizedFunction extends PropertyObject {
    protected final List names;
    protected Scope scope;
    protected final List statements;

    public ParameterizedFunction(String name, List names, List statements, Scope scope) {
        super(name);
        this.names = new ArrayList();
        this.scope = scope;
        // Names arrive as Values and are stored as their toStringValue text.
        if(!names.isEmpty()) {
            for(Value value : (List<Value>) names) {
                this.names.add(value.toStringValue());
            }
        }

        // Copies the list, so later changes to the caller's list do not change this function.
        this.statements = new ArrayList(statements);
    }

    /**
     * Used by copy(): the two lists are duplicated, but the defining scope object is shared.
     */
    private ParameterizedFunction(ParameterizedFunction function) {
        super(function.name);
        this.names = new ArrayList(function.names.size());
        this.names.addAll(function.names);
        this.statements = new ArrayList(function.statements.size());
        this.statements.addAll(function.statements);
        this.scope = function.scope;
    }

    @Override
    public final Value call(Scope scope, List args) {
        Value v = null;
        Scope childScope = this.scope.createChild();
        for(int i = 0; i < this.names.size(); ++i) {
            // Missing arguments bind to UNDEFINED, and extra arguments are never resolved. With
            // names (a, b) and one argument, b becomes UNDEFINED.
            if(i < args.size()) {
                childScope.set((String) this.names.get(i), scope.resolve((Value) args.get(i)));
                continue;
            }

            childScope.set((String) this.names.get(i), Value.UNDEFINED);
        }

        for(Object statement : this.statements) {
            v = childScope.resolve(((Value)statement));
            // A FunctionValue result is resolved a second time from the same statement.
            if(v instanceof FunctionValue) {
                v = childScope.resolve(((Value)statement));
            }

            if(v instanceof ControlValue) {
                return ((ControlValue)v).getValue();
            }
        }

        // Reached when no statement yields a ControlValue, including when there are no statements
        // at all.
        return Value.UNDEFINED;
    }

    @Override
    public final Value copy() {
        return new ParameterizedFunction(this);
    }
}
