/*
 * Contract for values that report whether they are constant, a kind code and the value itself.
 */
package xml.schema.model;

abstract interface ConstantValue
{
	abstract boolean isConstant();

	abstract int getKind();

	abstract Object value();
}
