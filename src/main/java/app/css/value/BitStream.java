/*
 * An EncodingException carrying only the offending source text as its message, with no cause.
 */
package app.css.value;

import app.convert.EncodingException;

/**
 * A token tree of a shape the builder does not accept; the message is the offending source text.
 */
public class BitStream extends EncodingException {
    public BitStream(String text) {
        super(text);
    }
}
