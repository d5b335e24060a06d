/*
 * System exception for calls the object's current state does not allow, with default, message, and
 * message-with-cause constructors.
 */
package app.convert;

public class InvalidOperationException extends SystemException {
    public InvalidOperationException() {
        super("Operation is not valid due to the current state of the object.");
    }

    public InvalidOperationException(String s) {
        super(s);
    }

    public InvalidOperationException(String s, Throwable throwable) {
        super(s, throwable);
    }
}
