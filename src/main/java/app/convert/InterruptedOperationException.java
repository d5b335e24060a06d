/*
 * Reports an interrupted operation as a SystemException; without arguments it carries a fixed
 * message naming the type.
 */
package app.convert;

public class InterruptedOperationException extends SystemException {
    public InterruptedOperationException() {
        super("Exception of type InterruptedOperationException was thrown.");
    }

    public InterruptedOperationException(String message) {
        super(message);
    }

    public InterruptedOperationException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
