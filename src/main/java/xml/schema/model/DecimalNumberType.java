/*
 * Parses schema decimal text into a Decimal and orders two such values. createFromString
 * normalizes the text, parses it with XmlValues.parseDecimal and wraps the result in a
 * ValueHolder; convert returns that holder as is, and compareValues unwraps both operands before
 * comparing them.
 */
package xml.schema.model;

import app.convert.ValueProvider;
import app.value.ValueHolder;

/**
 * XML Schema decimal (XML Schema Part 2, section 3.2.3): decimal digits with an optional sign and
 * fraction; whitespace collapsed; the ordered facets and the digit counts apply. The base of
 * integer and the types derived from it.
 */
public class DecimalNumberType extends ValueType
{
	DecimalNumberType()
	{
		this.whitespace = 2;
	}

	@Override
	public int getTypeCode()
	{
		return 14;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		return createFromString(text, nameTable, context);
	}

	@Override
	ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		return new ValueHolder<>(XmlValues.parseDecimal(normalize(text)));
	}

	@Override
	int compareValues(Object x, Object y)
	{
		x = ValueType.unwrap(x);
		y = ValueType.unwrap(y);
		if (x instanceof app.convert.Decimal && y instanceof app.convert.Decimal)
			return Integer.signum(app.convert.Decimal.compare((app.convert.Decimal) x, (app.convert.Decimal) y));
		// 2 lies outside the signum range -1..1, so a caller can tell a pair that is not two
		// Decimals apart from any real ordering.
		return 2;
	}

	@Override
	int getAllowedFacets()
	{
		return DECIMAL_FACETS;
	}
}
