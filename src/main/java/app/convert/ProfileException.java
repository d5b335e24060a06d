/*
 * Thrown as a SystemException; the no-argument constructor fills in a fixed message naming the
 * type, and the others forward message and cause.
 */
package app.convert;

/**
 * A color profile could not be used.
 */
public class ProfileException extends SystemException {
    public ProfileException() {
        super("Exception of type ProfileException was thrown.");
    }

    public ProfileException(String message) {
        super(message);
    }

    public ProfileException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
