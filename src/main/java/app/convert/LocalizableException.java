/*
 * A SystemException named LocalizableException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class LocalizableException extends SystemException {
    public LocalizableException() {
        super("Exception of type LocalizableException was thrown.");
    }

    public LocalizableException(String message) {
        super(message);
    }

    public LocalizableException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
