package font.table;

/**
 * Represents a parse exception.
 */
public class FontFormatException extends IllegalStateException
{
	/**
	 * Creates a new FontFormatException
	 * @param message The message.
	 */
    public FontFormatException(String message)
    {
        // Unchecked, because it extends IllegalStateException, so callers need not declare it.
        super(message);
    }
    
    /**
     * Creates a new FontFormatException
     * @param message The message.
     * @param inner The inner exception.
     */
    public FontFormatException(String message, RuntimeException inner)
    {
        // Keeps inner as the cause.
        super(message, inner);
    }
}
