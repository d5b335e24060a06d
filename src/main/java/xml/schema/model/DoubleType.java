/*
 * Turns schema double text into a boxed Double and orders two such values. The named special
 * values are checked before the pattern, and compareValues unwraps holders before comparing.
 */
package xml.schema.model;

import app.convert.ValueProvider;
import app.value.ValueHolder;

/**
 * XML Schema double (XML Schema Part 2, section 3.2.5): IEEE double-precision numbers, INF, -INF
 * and NaN by name; whitespace collapsed; the ordered facets apply.
 */
public final class DoubleType extends ValueType
{
	DoubleType()
	{
		this.whitespace = 2;
	}

	@Override
	public int getTypeCode()
	{
		return 16;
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
		if ("INF".equals(s))
			return new ValueHolder<>(Double.POSITIVE_INFINITY);
		if ("-INF".equals(s))
			return new ValueHolder<>(Double.NEGATIVE_INFINITY);
		if ("NaN".equals(s))
			return new ValueHolder<>(Double.NaN);
		// The pattern admits forms such as "1.", ".5" and "-2E3". It rejects some text
		// Double.parseDouble would take, such as "Infinity" or a trailing "d". "+INF" fails both
		// the name checks and the pattern.
		if (s == null || !s.matches("[+-]?([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([eE][+-]?[0-9]+)?"))
			throw new app.convert.FormatException("The string '" + s + "' is not a valid Double value.");
		return new ValueHolder<>(Double.parseDouble(s));
	}

	@Override
	int compareValues(Object x, Object y)
	{
		x = ValueType.unwrap(x);
		y = ValueType.unwrap(y);
		if (x instanceof Double && y instanceof Double)
		{
			// Double.equals treats two NaN values as equal, so NaN against NaN gives 0. With NaN
			// on one side only, the < test is false and the result is 1.
			if (((Double) x).equals(y))
				return 0;
			return ((Double) x) < ((Double) y) ? -1 : 1;
		}
		return 2;
	}

	@Override
	int getAllowedFacets()
	{
		return ORDERED_FACETS;
	}
}
