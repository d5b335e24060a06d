package a.a.a.x5.error;

import app.convert.EncodingException;

/**
 * Carries only a message, which goes to the superclass unchanged.
 */
public final class TextException extends EncodingException {

    /**
     * @param value the exception message
     */
    public TextException(String value) {
        super(value);
    }
}
