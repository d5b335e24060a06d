/*
 * Table parse failure, with or without a wrapped runtime exception as its cause.
 */
package font.table;

class FontParseException extends TableException
{
	public FontParseException(String message)
	{
		super(message);
	}

	public FontParseException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}
}
