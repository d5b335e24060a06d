/*
 * An equality comparison built with the false flag and printed with the "!=" operator.
 */
package xml.schema.model;

final class NotEqualsExpression extends EqualityExpression {
    public NotEqualsExpression(Expression left, Expression right) {
        super(left, right, false);
    }

    @Override
	protected final String getOperator() {
        return "!=";
    }
}
