/*
 * Encoding exception for encode failures, built from a message, optionally with an inner exception
 * as its cause.
 */
package app.error;

import app.convert.EncodingException;

public final class EncodeException extends EncodingException {
    public EncodeException(String message) {
        super(message);
    }

    public EncodeException(String message, Throwable innerException) {
        super(message, innerException);
    }
}
