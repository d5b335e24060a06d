/*
 * An EncodingException subtype whose constructor does not pass the given name to the superclass.
 */
package app.pdf.codec;

import app.convert.EncodingException;

public class NamedCodec extends EncodingException {
    public NamedCodec(String name) {
        super();
    }
}
