/*
 * Reports failed deserialization as a SystemException, with a generic default message or the
 * caller's message and cause.
 */
package app.convert;

public class DeserializationException extends SystemException {
    public DeserializationException() {
        super("Deserialization failed.");
    }

    public DeserializationException(String message) {
        super(message);
    }

    public DeserializationException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
