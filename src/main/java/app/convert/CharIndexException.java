/*
 * Reports a bad character index as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class CharIndexException extends SystemException {
    public CharIndexException() {
        super("Exception of type CharIndexException was thrown.");
    }

    public CharIndexException(String message) {
        super(message);
    }

    public CharIndexException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
