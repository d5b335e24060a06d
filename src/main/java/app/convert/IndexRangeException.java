/*
 * Extends IndexOutOfRangeException, so its handlers catch this one too; the default message names
 * this type instead.
 */
package app.convert;

public class IndexRangeException extends IndexOutOfRangeException {
    public IndexRangeException() {
        super("Exception of type IndexRangeException was thrown.");
    }

    public IndexRangeException(String message) {
        super(message);
    }

    public IndexRangeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
