/*
 * Reports an invalid type as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class InvalidTypeException extends SystemException {
    public InvalidTypeException() {
        super("Exception of type InvalidTypeException was thrown.");
    }

    public InvalidTypeException(String message) {
        super(message);
    }

    public InvalidTypeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
