/*
 * Reports an imaging failure as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class ImagingException extends SystemException {
    public ImagingException() {
        super("Exception of type ImagingException was thrown.");
    }

    public ImagingException(String message) {
        super(message);
    }

    public ImagingException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
