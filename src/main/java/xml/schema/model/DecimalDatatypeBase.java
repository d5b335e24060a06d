package xml.schema.model;

import app.convert.ValueProvider;

/**
 * Base of xs:decimal (XML Schema Part 2, section 3.2.3): whitespace collapsed, the ordered facets
 * and the digit counts apply. parseTypedValue is this family's name for createFromString.
 */
abstract class DecimalDatatypeBase extends ValueType
{
	DecimalDatatypeBase()
	{
		this.whitespace = 2;
	}

	@Override
	int getAllowedFacets()
	{
		return DECIMAL_FACETS;
	}

	@Override
	final ValueProvider createFromString(String text, NameTable nameTable, NamespaceContext context)
	{
		return parseTypedValue(text, nameTable, context);
	}

	abstract ValueProvider parseTypedValue(String text, NameTable nameTable, NamespaceContext context);
}
