/*
 * Returns the source as a one-element array after checking that it is not null and that isValid
 * holds; otherwise it throws ArgumentException.
 */
package app.font.source;

import app.convert.ArgumentException;
import fenroro.BitStream;

/**
 * Splits a font source into the font entries that are loaded one by one. A file or a memory block
 * holds one font here, so the source itself is the only entry; a source whose data cannot be
 * opened is refused.
 */
public class FontParser {

    public BitStream[] parse(BitStream source) {
        if (source == null || !source.isValid()) {
            throw new ArgumentException("The font data cannot be read");
        }
        return new BitStream[] { source };
    }
}
