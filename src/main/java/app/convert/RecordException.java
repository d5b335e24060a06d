/*
 * Reports a record error as a SystemException; without arguments it carries a fixed message naming
 * the type.
 */
package app.convert;

public class RecordException extends SystemException {
    public RecordException() {
        super("Exception of type RecordException was thrown.");
    }

    public RecordException(String message) {
        super(message);
    }

    public RecordException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
