/*
 * Maps an integer type code to a parser: 0 and 3 share FontLoader, 2 gives TypeFontParser, 1 gives
 * Type1FontParser, and any other code throws UnsupportedOperationException.
 */
package font.table;

abstract class ParserFactory
{
	public static ParserFactory create(int type)
	{
		switch (type)
		{
			case 3:
			case 0:
			{
				return new FontLoader();
			}
			case 2:
			{
				return new TypeFontParser();
			}
			case 1:
			{
				return new Type1FontParser();
			}
		}
		throw new UnsupportedOperationException();
	}

	public abstract FontFactory parse(FontNames names);
}
