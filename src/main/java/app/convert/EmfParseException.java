/*
 * Reports an EMF parse failure as a SystemException; without arguments it carries a fixed message
 * naming the type.
 */
package app.convert;

public class EmfParseException extends SystemException {
    public EmfParseException() {
        super("Exception of type EmfParseException was thrown.");
    }

    public EmfParseException(String message) {
        super(message);
    }

    public EmfParseException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
