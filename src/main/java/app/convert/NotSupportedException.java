/*
 * Extends UnsupportedOperationException, so it is unchecked and is caught by handlers for that
 * type; a default message is supplied.
 */
package app.convert;

public class NotSupportedException
    extends UnsupportedOperationException
{
    public NotSupportedException()
    {
        super("Specified method is not supported.");
    }

    public NotSupportedException(String message)
    {
        super(message);
    }
}
