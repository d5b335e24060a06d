/*
 * Converts text to an ENTITY value by normalizing it with the inherited normalize and checking it
 * through XmlChars.verifyNCName, whose result is returned.
 */
package xml.schema.model;

/**
 * XML Schema ENTITY (XML Schema Part 2, section 3.3.11): an NCName naming an unparsed entity.
 */
public final class EntityType extends NameType
{
	@Override
	public int getKind()
	{
		return 4;
	}

	@Override
	public int getTypeCode()
	{
		return 39;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		return XmlChars.verifyNCName(normalize(text));
	}
}
