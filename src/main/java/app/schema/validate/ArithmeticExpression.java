package app.schema.validate;

/**
 * Base of the binary arithmetic operators; each subclass computes its number from both operands.
 */
abstract class ArithmeticExpression extends BinaryExpr {
    ArithmeticExpression(Expression left, Expression right) {
        super(left, right);
    }
}
