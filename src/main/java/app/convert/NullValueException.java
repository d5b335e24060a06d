/*
 * Reports a null value as a plain SystemException; it does not derive from ArgumentNullException.
 */
package app.convert;

public class NullValueException extends SystemException {
    public NullValueException() {
        super("Value cannot be null.");
    }

    public NullValueException(String message) {
        super(message);
    }

    public NullValueException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
