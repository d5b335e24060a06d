/*
 * Reports a PDF failure as a SystemException, with a fixed message naming the type by default.
 */
package app.convert;

public class PdfException extends SystemException {
    public PdfException() {
        super("Exception of type PdfException was thrown.");
    }

    public PdfException(String message) {
        super(message);
    }

    public PdfException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
