/*
 * Narrows the integer type by checking the parsed value's sign against minimumSign after the base
 * parsing, so it rejects negatives while sharing the base pattern and comparison.
 */
package xml.schema.model;

import app.convert.ValueProvider;

/**
 * XML Schema nonNegativeInteger (XML Schema Part 2, section 3.3.20): an integer of at least 0.
 */
public class NonNegativeIntegerType extends IntegerType2
{
	@Override
	public int getTypeCode()
	{
		return 47;
	}

	@Override
	ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		ValueProvider value = super.createFromString(text, nameTable, context);
		// "-0" parses to zero with signum 0 and passes; "-5" has signum -1 and throws.
		if (((java.math.BigInteger) ValueType.unwrap(value)).signum() < minimumSign())
			throw new app.convert.FormatException("The value '" + text + "' is out of range for " + getClass().getSimpleName() + ".");
		return value;
	}

	/** The least sign a value may have: 0 (zero allowed) here. */
	int minimumSign()
	{
		// A subclass that returned 1 here would reject zero as well.
		return 0;
	}
}
