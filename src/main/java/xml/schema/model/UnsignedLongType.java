/*
 * Parses as the base non-negative integer type, then rejects anything above MAX, the largest
 * unsigned 64-bit value.
 */
package xml.schema.model;

import app.convert.ValueProvider;

/**
 * XML Schema unsignedLong (XML Schema Part 2, section 3.3.21): an integer from 0 to
 * 18446744073709551615.
 */
public final class UnsignedLongType extends NonNegativeIntegerType
{
	private static final java.math.BigInteger MAX = new java.math.BigInteger("18446744073709551615");

	@Override
	public int getTypeCode()
	{
		return 48;
	}

	@Override
	ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		ValueProvider value = super.createFromString(text, nameTable, context);
		// The parsed value is cast to BigInteger. A text equal to MAX passes, and one greater
		// fails with FormatException.
		if (((java.math.BigInteger) ValueType.unwrap(value)).compareTo(MAX) > 0)
			throw new app.convert.FormatException("The value '" + text + "' is out of range for unsignedLong.");
		return value;
	}
}
