/*
 * Reports invalid data as a SystemException; without arguments it carries a fixed message naming
 * the type.
 */
package app.convert;

public class InvalidDataException extends SystemException {
    public InvalidDataException() {
        super("Exception of type InvalidDataException was thrown.");
    }

    public InvalidDataException(String message) {
        super(message);
    }

    public InvalidDataException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
