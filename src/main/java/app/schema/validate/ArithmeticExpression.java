/*
 * Fixes evaluate and getKind for all arithmetic subclasses, which supply only evaluateNumber.
 * evaluate returns that number boxed, and the kind is always 0.
 */
package app.schema.validate;

/**
 * Base of the binary arithmetic operators; each subclass computes its number from both operands.
 */
abstract class ArithmeticExpression extends BinaryExpr {
    ArithmeticExpression(Expression left, Expression right) {
        super(left, right);
    }

    /** A numeric expression: its value is evaluateNumber's, boxed. */
    @Override
    public final Object evaluate(Cursor2 context) {
        return this.evaluateNumber(context);
    }

    @Override
    public final int getKind() {
        return 0;
    }
}
