/*
 * Splits the text into names, checks each with XmlChars.verifyNCName, and returns the String array
 * itself rather than a ValueHolder.
 */
package xml.schema.model;

/**
 * XML Schema ENTITIES (XML Schema Part 2, section 3.3.12): a whitespace-separated list of
 * NCNames, each naming an unparsed entity; the value is the array of names.
 */
public final class EntitiesType extends NameType
{
	@Override
	public int getKind()
	{
		return 5;
	}

	@Override
	public int getTypeCode()
	{
		return 1;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		String[] names = split(text);
		for (String name : names)
			XmlChars.verifyNCName(name);
		return names;
	}
}
