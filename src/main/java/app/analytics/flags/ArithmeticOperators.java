/*
 * Evaluates the arithmetic operators. evaluate parses the symbol, checks the argument count with
 * Args.checkArity, resolves each argument through the scope and builds a NumberValue or
 * StringValue from the result. Symbols outside the handled set go to the base Command's
 * defaultOperation.
 */
package app.analytics.flags;

import com.google.android.gms.internal.measurement.h;

import java.util.List;

public final class ArithmeticOperators extends Command {
    /**
     * Adds the ten constants that evaluate switches on to the inherited operators collection.
     */
    protected ArithmeticOperators() {
        operators.add(h.ADD);
        operators.add(h.DIVIDE);
        operators.add(h.MODULUS);
        operators.add(h.MULTIPLY);
        operators.add(h.NEGATE);
        operators.add(h.POST_DECREMENT);
        operators.add(h.POST_INCREMENT);
        operators.add(h.PRE_DECREMENT);
        operators.add(h.PRE_INCREMENT);
        operators.add(h.SUBTRACT);
    }

    @Override
    public final Value evaluate(String symbol, Scope scope, List argv) {
        h operator = Args.parseCommand(symbol);

        switch (operator) {
            case ADD:
            {
                Args.checkArity(h.ADD.name(), 2, argv);

                Value lhs = scope.resolve((Value) argv.get(0));
                Value rhs = scope.resolve((Value) argv.get(1));

                // Any string or container operand turns ADD into concatenation of string forms, so
                // "ab" and "c" give "abc". Only two operands that are neither are added
                // numerically, so 2 and 3 give the number 5.
                if (lhs instanceof PropertyContainer || lhs instanceof StringValue ||
                    rhs instanceof PropertyContainer || rhs instanceof StringValue) {
                    return new StringValue(String.valueOf(lhs.toStringValue()).concat(String.valueOf(rhs.toStringValue())));
                } else {
                    return new NumberValue(lhs.toNumber() + rhs.toNumber());
                }
            }

            case DIVIDE:
            {
                Args.checkArity(h.DIVIDE.name(), 2, argv);

                double numerator = scope.resolve((Value) argv.get(0)).toNumber();
                double denominator = scope.resolve((Value) argv.get(1)).toNumber();

                // Plain double division, so a zero denominator gives an infinity, or NaN for 0 /
                // 0, rather than an exception.
                return new NumberValue(numerator / denominator);
            }

            case MODULUS:
            {
                Args.checkArity(h.MODULUS.name(), 2, argv);

                double lhs = scope.resolve((Value) argv.get(0)).toNumber();
                double rhs = scope.resolve((Value) argv.get(1)).toNumber();

                // Java's double remainder keeps the dividend's sign, so -7 % 3 gives -1.0.
                return new NumberValue(lhs % rhs);
            }

            case MULTIPLY:
            {
                Args.checkArity(h.MULTIPLY.name(), 2, argv);

                double lhs = scope.resolve((Value) argv.get(0)).toNumber();
                double rhs = scope.resolve((Value) argv.get(1)).toNumber();

                return new NumberValue(lhs * rhs);
            }

            case NEGATE:
            {
                Args.checkArity(h.NEGATE.name(), 1, argv);

                double value = scope.resolve((Value) argv.get(0)).toNumber();

                return new NumberValue(-value);
            }

            case PRE_DECREMENT:
            case PRE_INCREMENT:
            {
                Args.checkArity(symbol, 1, argv);
                // Returns the resolved operand as is; no new value is computed here.
                return scope.resolve((Value) argv.get(0));
            }

            case POST_DECREMENT:
            case POST_INCREMENT:
            {
                Args.checkArity(symbol, 2, argv);

                Value lhs = scope.resolve((Value) argv.get(0));
                // The second argument is resolved only for its effect; the result is the first
                // resolved value.
                scope.resolve((Value) argv.get(1));

                return lhs;
            }

            case SUBTRACT:
            {
                Args.checkArity(h.SUBTRACT.name(), 2, argv);

                Value lhs = scope.resolve((Value) argv.get(0));
                Value rhs = scope.resolve((Value) argv.get(1));
                // Subtraction adds the negated right side, so 5 and 3 give 5 + (-3) = 2. Unlike
                // ADD, both sides are always converted to numbers, even strings.
                rhs = new NumberValue(-rhs.toNumber());

                return new NumberValue(lhs.toNumber() + rhs.toNumber());
            }

            default:
                return super.defaultOperation(symbol);
        }
    }
}
