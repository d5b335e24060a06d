/*
 * Thrown as a SystemException; the no-argument constructor fills in a fixed message naming the
 * type, and the others forward message and cause.
 */
package app.convert;

/**
 * A color conversion failed.
 */
public class BaseColorException extends SystemException {
    public BaseColorException() {
        super("Exception of type BaseColorException was thrown.");
    }

    public BaseColorException(String message) {
        super(message);
    }

    public BaseColorException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
