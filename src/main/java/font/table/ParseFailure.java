/*
 * A FontException subtype with two constructors, one taking a message and one taking a message
 * plus a RuntimeException cause; both pass their arguments straight to FontException.
 */
package font.table;

final class ParseFailure extends FontException
{
    /**
     * Initializes a new instance of the ParseFailure class with a specified error message.
     * @param message The message that describes the error.
     */
    public ParseFailure(String message)
    {
        super(message);
    }

    /**
     * Initializes a new instance of the ParseFailure class with a specified error message and a reference to the inner exception that is the cause of this exception.
     * @param message The error message that explains the reason for the exception.
     * @param innerException The exception that is the cause of the current exception, or a null reference if no inner exception is specified.
     */
    public ParseFailure(String message, RuntimeException innerException)
    {
        super(message, innerException);
    }
}
