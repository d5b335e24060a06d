/*
 * Reports an encoding failure as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class EncodingException extends SystemException {
    public EncodingException() {
        super("Exception of type EncodingException was thrown.");
    }

    public EncodingException(String message) {
        super(message);
    }

    public EncodingException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
