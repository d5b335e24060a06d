/*
 * Lets a decoder ask its input for the underlying buffer and its format tag.
 */
package app.geometry.util;

/**
 * A reader that hands out the buffer it reads from, with its format tag (the LZW and RLE strip
 * decoders take their input this way).
 */
public interface BufferProvider {
    TaggedBuffer getFormat();
}
