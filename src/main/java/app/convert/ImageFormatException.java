/*
 * Reports an unrecognised image format as a SystemException; without arguments it carries a fixed
 * message naming the type.
 */
package app.convert;

public class ImageFormatException extends SystemException {
    public ImageFormatException() {
        super("Exception of type ImageFormatException was thrown.");
    }

    public ImageFormatException(String message) {
        super(message);
    }

    public ImageFormatException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
