/*
 * Sets the inherited whitespace field and reports its own type code, inheriting everything else.
 */
package xml.schema.model;

/**
 * XML Schema token (XML Schema Part 2, section 3.3.2): a string with whitespace collapsed; the base
 * of the name types.
 */
public class TokenDatatype extends IntegerTypeInfo
{
	TokenDatatype()
	{
		this.whitespace = 2;
	}

	@Override
	public int getTypeCode()
	{
		return 32;
	}
}
