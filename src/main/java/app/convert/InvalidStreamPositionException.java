/*
 * Reports an invalid stream position as a SystemException, with a short fixed message by default
 * or the caller's message.
 */
package app.convert;

public class InvalidStreamPositionException extends SystemException {
    public InvalidStreamPositionException() {
        super("Invalid stream position.");
    }

    public InvalidStreamPositionException(String message) {
        super(message);
    }

    public InvalidStreamPositionException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
