/*
 * The parent of IndexException and IndexRangeException, so a catch of this type takes both, with a
 * bounds message by default.
 */
package app.convert;

public class IndexOutOfRangeException extends SystemException {
    public IndexOutOfRangeException() {
        super("Index was outside the bounds of the array.");
    }

    public IndexOutOfRangeException(String message) {
        super(message);
    }

    public IndexOutOfRangeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
