/*
 * Extends ArgumentException for a value outside its expected range, so handlers for argument
 * errors catch it too.
 */
package app.convert;

public class InvalidValueException extends ArgumentException {
    public InvalidValueException() {
        super("Value does not fall within the expected range.");
    }

    public InvalidValueException(String message) {
        super(message);
    }

    public InvalidValueException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
