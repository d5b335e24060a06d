/*
 * Differs from the non-negative integer type it extends only in its type code and in reporting a
 * minimum sign of 1.
 */
package xml.schema.model;

/** XML Schema positiveInteger (XML Schema Part 2, section 3.3.25): an integer of at least 1. */
public final class PositiveIntegerType extends NonNegativeIntegerType
{
	@Override
	public int getTypeCode()
	{
		return 52;
	}

	@Override
	int minimumSign()
	{
		return 1;
	}
}
