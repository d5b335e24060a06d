/*
 * Comparison rendered with the != symbol; it passes false as the Comparison flag.
 */
package app.schema.validate;

final class NotEqualsExpr
        extends Comparison {
    public NotEqualsExpr(Expression left, Expression right) {
        super(left, right, false);
    }

    @Override
    protected final String getSymbol() {
        return "!=";
    }
}
