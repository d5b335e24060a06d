/*
 * The integer datatype. It normalizes the text, checks it against a pattern of digits with an
 * optional sign, and wraps the value as a BigInteger in a ValueHolder. convert and
 * createFromString share this parsing, and compareValues unwraps both values before it compares
 * them.
 */
package xml.schema.model;

import app.convert.ValueProvider;
import app.value.ValueHolder;

/**
 * XML Schema integer: decimal digits with an optional sign and no fraction (XML Schema Part 2,
 * section 3.3.13); whitespace collapsed.
 */
public class IntegerType2 extends DecimalNumberType
{
	IntegerType2()
	{
		this.whitespace = 2;
	}

	@Override
	public int getTypeCode()
	{
		return 40;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		return createFromString(text, nameTable, context);
	}

	@Override
	ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		String s = normalize(text);
		// The whole normalized text must match, so "+007" passes while "1.0", "1e3" and "" throw
		// FormatException.
		if (!s.matches("[+-]?[0-9]+"))
			throw new app.convert.FormatException("Invalid integer: " + s);
		// A leading plus is stripped before parsing; "+007" becomes BigInteger 7.
		return new ValueHolder<>(new java.math.BigInteger(s.startsWith("+") ? s.substring(1) : s));
	}

	@Override
	int compareValues(Object x, Object y)
	{
		x = ValueType.unwrap(x);
		y = ValueType.unwrap(y);
		if (x instanceof java.math.BigInteger && y instanceof java.math.BigInteger)
			return Integer.signum(((java.math.BigInteger) x).compareTo((java.math.BigInteger) y));
		// Returns 2 for any pair that is not two BigIntegers.
		return 2;
	}

	@Override
	int getAllowedFacets()
	{
		return DECIMAL_FACETS;
	}
}
