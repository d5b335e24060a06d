/*
 * An EncodingException for style sheet errors, built from a message alone or from a message and
 * its underlying cause.
 */
package app.css.value;

import app.convert.EncodingException;

/**
 * An error found in a style sheet; listeners receive it as an error or a warning.
 */
public class CssError extends EncodingException {
    public CssError(String message) {
        super(message);
    }

    public CssError(String message, Throwable cause) {
        super(message, cause);
    }
}
