/*
 * Reports an image that is too large as a SystemException, with a fixed message naming the type by
 * default.
 */
package app.convert;

public class ImageTooLargeException extends SystemException {
    public ImageTooLargeException() {
        super("Exception of type ImageTooLargeException was thrown.");
    }

    public ImageTooLargeException(String message) {
        super(message);
    }

    public ImageTooLargeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
