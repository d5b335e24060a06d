/*
 * Extends IndexOutOfRangeException, so its handlers catch this one too; the default message names
 * this type instead.
 */
package app.convert;

public class IndexException extends IndexOutOfRangeException {
    public IndexException() {
        super("Exception of type IndexException was thrown.");
    }

    public IndexException(String message) {
        super(message);
    }

    public IndexException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
