/*
 * A SystemException for I/O errors; it is a different type from the IOError nested in
 * IOException2, and neither catches the other.
 */
package app.convert;

public class IOError extends SystemException {
    public IOError() {
        super("I/O error occurred.");
    }

    public IOError(String message) {
        super(message);
    }

    public IOError(String message, Throwable innerException) {
        super(message, innerException);
    }
}
