/*
 * Extends InvalidOperationException, so handlers for that type catch it too; ProxySelector2.check
 * throws it when a check fails.
 */
package app.convert;

public class InvalidStateException extends InvalidOperationException {
    public InvalidStateException() {
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidStateException(String message) {
        super(message);
    }

    public InvalidStateException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
