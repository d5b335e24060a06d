package xml.schema.model;

final class NotEqualsExpression extends BinaryExpression {
    public NotEqualsExpression(Expression left, Expression right) {
        super(left, right, false);
    }

    @Override
	protected final String getOperatorSymbol() {
        // Operator text for this comparison, "!=" as in XPath.
        return "!=";
    }
}
