package app.convert;

/**
 * Extends FormatException, so handlers that catch FormatException also receive this exception.
 */
public class InvalidArgumentException extends FormatException
{
    /**
     * Initializes a new instance of the InvalidArgumentException class.
     */
    public InvalidArgumentException()
    {
    }
    
    /**
     * Initializes a new instance of the InvalidArgumentException class
     * with a specified error message.
     *
     * @param message A message that describes the error.
     */
    public InvalidArgumentException(String message)
    {
        super(message);
    }
}
