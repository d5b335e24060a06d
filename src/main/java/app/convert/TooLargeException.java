/*
 * Reports a value that is too large as a SystemException, with a generic default message.
 */
package app.convert;

public class TooLargeException extends SystemException {
    public TooLargeException() {
        super("The value is too large.");
    }

    public TooLargeException(String message) {
        super(message);
    }

    public TooLargeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
