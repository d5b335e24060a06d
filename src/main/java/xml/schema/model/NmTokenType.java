/*
 * Validates a name token: it normalizes the text and checks it with XmlChars.isNameToken,
 * returning the normalized string or throwing ArgumentException.
 */
package xml.schema.model;

/**
 * XML Schema NMTOKEN (XML Schema Part 2, section 3.3.4; XML 1.0, production 7): one name token;
 * whitespace collapsed.
 */
public final class NmTokenType extends TokenDatatype
{
	@Override
	public int getKind()
	{
		return 6;
	}

	@Override
	public int getTypeCode()
	{
		return 34;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		String s = normalize(text);
		// The check runs on the normalized text, so surrounding whitespace is dropped before it,
		// and the message quotes that text.
		if (!XmlChars.isNameToken(s))
			throw new app.convert.ArgumentException("'" + s + "' is an invalid NMTOKEN.");
		return s;
	}
}
