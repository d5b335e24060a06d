/*
 * Reports an unsupported format as a SystemException, with a generic default message or the
 * caller's message and cause.
 */
package app.convert;

public class UnsupportedFormatException extends SystemException {
    public UnsupportedFormatException() {
        super("The format is not supported.");
    }

    public UnsupportedFormatException(String message) {
        super(message);
    }

    public UnsupportedFormatException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
