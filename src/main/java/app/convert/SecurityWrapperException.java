/*
 * Reports a failure in a security wrapper as a SystemException, with a fixed message naming the
 * type by default.
 */
package app.convert;

public class SecurityWrapperException extends SystemException {
    public SecurityWrapperException() {
        super("Exception of type SecurityWrapperException was thrown.");
    }

    public SecurityWrapperException(String message) {
        super(message);
    }

    public SecurityWrapperException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
