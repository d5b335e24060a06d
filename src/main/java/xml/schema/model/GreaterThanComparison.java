/*
 * Numeric '>' operator. NumericComparison handles operand typing and node sets; this class
 * supplies only the test and its symbol.
 */
package xml.schema.model;

final class GreaterThanComparison extends NumericComparison {
	public GreaterThanComparison(Expression left,Expression right) {
		super(left,right);
	} 

	protected final String getOperator() {
		return ">";
	} 

	public final boolean compareNumbers(double left,double right) {
		// With NaN on either side this is false, as Java's > gives.
		return left > right;
	} 
}
