/*
 * Validates a language tag: it normalizes the text and matches a primary tag of letters followed
 * by hyphenated subtags, returning the normalized string.
 */
package xml.schema.model;

/**
 * XML Schema language (XML Schema Part 2, section 3.3.3): a language tag of RFC 3066, one to
 * eight letters, then subtags of one to eight letters or digits after hyphens.
 */
public final class LanguageType extends TokenDatatype
{
	@Override
	public int getTypeCode()
	{
		return 33;
	}

	@Override
	public Object convert(String text, NameTable nameTable, NamespaceContext context)
	{
		String s = normalize(text);
		// "en-US" passes; "en_US", "abcdefghi" (nine letters) and "en-" throw ArgumentException.
		if (s == null || !s.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*"))
			throw new app.convert.ArgumentException("'" + s + "' is an invalid language identifier.");
		return s;
	}
}
