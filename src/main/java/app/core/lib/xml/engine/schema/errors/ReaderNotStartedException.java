/*
 * Two constructors forward a message, and optionally an inner cause, to InvalidOperationException;
 * no state is added.
 */
package app.core.lib.xml.engine.schema.errors;

/**
 * A reader used before it was started.
 */
public class ReaderNotStartedException extends app.convert.InvalidOperationException {
    public ReaderNotStartedException(String message) {
        super(message);
    }

    public ReaderNotStartedException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
