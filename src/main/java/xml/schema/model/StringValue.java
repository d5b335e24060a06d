/*
 * Wraps a URI text, works out once in the constructor whether it begins with a scheme, and
 * compares by text alone.
 */
package xml.schema.model;

/**
 * An xs:anyURI value (XML Schema Part 2, section 3.2.17): the text as written. A text without a
 * scheme (letters, digits, '+', '-' and '.' before a ':') is a relative reference. Two values are
 * equal when their texts are.
 */
final class StringValue
{
	private final String value;
	private final boolean absolute;

	StringValue(String value)
	{
		this.value = value;
		this.absolute = hasScheme(value);
	}

	private static boolean hasScheme(String uri)
	{
		// A null text, a text with no colon, or one whose colon is at index 0 has no scheme.
		// Example: "http:x" has its colon at 4 and passes, while "1a:x" fails the first-letter
		// test.
		int colon = uri == null ? -1 : uri.indexOf(':');
		if (colon <= 0 || !Character.isLetter(uri.charAt(0)))
			return false;
		for (int i = 1; i < colon; i++)
		{
			char c = uri.charAt(i);
			if (c != '+' && c != '-' && c != '.' && !Character.isLetterOrDigit(c))
				return false;
		}
		return true;
	}

	/** Whether the text starts with a scheme. */
	public boolean isAbsolute()
	{
		return absolute;
	}

	public String getValue()
	{
		return value;
	}

	@Override
	public boolean equals(Object other)
	{
		// absolute is derived from the text, so comparing the text alone is consistent with it.
		return other instanceof StringValue && java.util.Objects.equals(value, ((StringValue) other).value);
	}

	@Override
	public int hashCode()
	{
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public String toString()
	{
		return value;
	}
}
