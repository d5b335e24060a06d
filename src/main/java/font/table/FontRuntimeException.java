/*
 * Final exception pairing a message with the runtime exception that caused it.
 */
package font.table;

final class FontRuntimeException extends WrappedParseException2
{
	public FontRuntimeException(String message, RuntimeException cause)
	{
		super(message, cause);
	}
}
