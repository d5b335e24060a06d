package font.table;

/**
 * Represents an error that occurred while reading the font data.
 */
final class FontDataException extends FontParseException
{
	/**
	 * Creates a new FontDataException
	 * @param message The message.
	 */
    public FontDataException(String message)
    {
        // Can be caught as a FontParseException.
        super(message);
    }
    
    /**
     * Creates a new FontDataException
     * @param message The message.
     * @param inner The inner exception.
     */
    public FontDataException(String message, RuntimeException inner)
    {
        // Keeps inner as the cause.
        super(message, inner);
    }
}
