/*
 * Encoding exception for color errors, built from a message only.
 */
package app.error;

import app.convert.EncodingException;

public final class ColorException extends EncodingException {
    public ColorException(String message) {
        super(message);
    }
}
