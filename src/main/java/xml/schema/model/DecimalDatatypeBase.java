/*
 * Parses and compares xs:duration values. The text is normalized, parsed with
 * XmlValues.parseDuration and wrapped in a ValueHolder. createFromString is final and forwards to
 * parseTypedValue, so derived duration types override parseTypedValue instead.
 */
package xml.schema.model;

import app.convert.ValueProvider;

/**
 * Base of xs:duration and the duration types derived from it (XML Schema Part 2, section 3.2.6):
 * whitespace collapsed; the ordered facets apply. parseTypedValue is this family's name for
 * createFromString. Durations compare by their length as a time span.
 */
abstract class DecimalDatatypeBase extends ValueType
{
	DecimalDatatypeBase()
	{
		// The mode normalize applies before parseDuration sees the text.
		this.whitespace = 2;
	}

	@Override
	public int getTypeCode()
	{
		return 17;
	}

	@Override
	int getAllowedFacets()
	{
		return ORDERED_FACETS;
	}

	@Override
	final ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		return parseTypedValue(text, nameTable, context);
	}

	ValueProvider parseTypedValue(String text, NameTable nameTable, NamespaceContext context)
	{
		return new app.value.ValueHolder<>(XmlValues.parseDuration(normalize(text)));
	}

	@Override
	int compareValues(Object x, Object y)
	{
		x = ValueType.unwrap(x);
		y = ValueType.unwrap(y);
		// signum turns compareTo into -1, 0 or 1; Duration compares by length, so two durations of
		// the same length give 0 however they were written.
		if (x instanceof java.time.Duration && y instanceof java.time.Duration)
			return Integer.signum(((java.time.Duration) x).compareTo((java.time.Duration) y));
		// 2 is returned when either value is not a Duration after unwrapping.
		return 2;
	}
}
