/*
 * Adds the numeric values of two operand expressions.
 */
package xml.schema.model;

final class AddExpr extends BinaryExpr {
    public AddExpr(Expression left, Expression right) {
        super(left, right);
    }

    @Override
    public final double evaluateNumber(BaseIterator context) {
        return this.left.evaluateNumber(context) + this.right.evaluateNumber(context);
    }

    @Override
    public final double numberValue() {
        // Folds only when both sides are constant, so constants 2 and 3 give 5.0; otherwise the
        // result is 0.0.
        return !this.bothConstant() ? 0.0D : this.left.numberValue() + this.right.numberValue();
    }

    @Override
    protected final String getOperator() {
        return "+";
    }
}
