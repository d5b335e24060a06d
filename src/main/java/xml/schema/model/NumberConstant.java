/*
 * Holds a fixed double as a constant number node, giving the same value through evaluate and
 * numberValue and printing it in XPath form.
 */
package xml.schema.model;

/**
 * A number literal, or a folded constant.
 */
final class NumberConstant extends Expression
{
	private final double value;

	public NumberConstant(double value)
	{
		this.value = value;
	}

	@Override
	public int getReturnType()
	{
		return 0;
	}

	@Override
	public Object evaluate(BaseIterator context)
	{
		// Boxed as a Double, so typeOf sees a Number and reports 0.
		return value;
	}

	@Override
	public boolean isConstant()
	{
		return true;
	}

	@Override
	public double numberValue()
	{
		return value;
	}

	@Override
	boolean isPeer()
	{
		return true;
	}

	@Override
	public String toString()
	{
		// Prints as XPath would; 5.0 gives "5" and NaN gives "NaN".
		return numberToText(value);
	}
}
