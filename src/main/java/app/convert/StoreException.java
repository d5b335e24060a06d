/*
 * Reports a store failure as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class StoreException extends SystemException {
    public StoreException() {
        super("Exception of type StoreException was thrown.");
    }

    public StoreException(String message) {
        super(message);
    }

    public StoreException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
