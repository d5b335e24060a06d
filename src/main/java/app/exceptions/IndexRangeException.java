/*
 * The message-only constructor passes null as the first argument of ArgumentOutOfRangeException
 * and the message second; the other forwards message and cause.
 */
package app.exceptions;

/**
 * An index outside the valid range.
 */
public class IndexRangeException extends app.convert.ArgumentOutOfRangeException {
    public IndexRangeException(String message) {
        super(null, message);
    }

    public IndexRangeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
