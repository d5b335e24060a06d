/*
 * List type converter: convert splits the input with split, verifies each token as an NCName
 * through XmlChars and returns the token array.
 */
package xml.schema.model;
import app.convert.ArgumentException;

final class ListTypeHandler extends NameType
{
	private String[] tokenize(String value, NameTable context)
	{
		String[] tokens = split(value);

		for (int i = 0; i < tokens.length; i++)
		{
			XmlChars.verifyNCName(tokens[i]);
		}

		return tokens;
	}

	@Override
	public final int getKind()
	{
		return 3;
	}

	@Override
	public final int getTypeCode()
	{
		return 1;
	}

	@Override
	public final Object convert(String input, NameTable context, NamespaceContext error)
	{
		return tokenize(input, context);
	}
}
