/*
 * Base for two-operand expressions. Optimization, purity and simple-value checks pass through both
 * operands, and purity and simple-value hold only when both operands hold them. toString puts the
 * subclass symbol between the operands with single spaces, e.g. "a != b" for a left of a, a symbol
 * of != and a right of b.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.StringUtils2;

abstract class BinaryExpr extends Expression {
    protected Expression left;
    protected Expression right;

    public BinaryExpr(Expression left, Expression right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public Expression optimize() {
        // Operands are replaced in place and this same node is returned, so the expression keeps
        // its root object.
        this.left = this.left.optimize();
        this.right = this.right.optimize();
        return this;
    }

    @Override
    public final boolean isPure() {
        return this.left.isPure() && this.right.isPure();
    }

    @Override
    final boolean isSimpleValue() {
        return this.left.isSimpleValue() && this.right.isSimpleValue();
    }

    /** True when both operands are numbers. */
    final boolean bothNumeric() {
        return this.left.isNumber() && this.right.isNumber();
    }

    protected abstract String getSymbol();

    @Override
    public String toString() {
        return StringUtils2.concatObjects(this.left.toString(), ' ', this.getSymbol(), ' ', this.right.toString());
    }
}
