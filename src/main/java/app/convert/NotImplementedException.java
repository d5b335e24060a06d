/*
 * System exception for operations that have no implementation, carrying a default or custom
 * message.
 */
package app.convert;

public class NotImplementedException extends SystemException {
    public NotImplementedException() {
        super("The method or operation is not implemented");
    }

    public NotImplementedException(String message) {
        super(message);
    }
}
