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

    /**
     * Creates a new FontFormatException with any cause, such as an IOException of a reader.
     * @param message The message.
     * @param cause The cause.
     */
    public FontFormatException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Creates a new FontFormatException from its cause; the message is the cause's.
     * @param cause The cause.
     */
    public FontFormatException(Throwable cause)
    {
        super(cause);
    }
}
