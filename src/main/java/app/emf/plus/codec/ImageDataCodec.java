/*
 * Advances the reader by three 32-bit integers, 12 bytes in all, and keeps none of them; the
 * caller gets a new Pointer with nothing set.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Pointer;
import app.io.BinaryReader;

/**
 * Reads the parameters of the color curve effect (adjustment, channel, value), skipping its three integer fields, as ColorSpaceCodec does.
 * Operation DOES modify reader.
 */
public final class ImageDataCodec {

    public static Pointer read(BinaryReader reader) {
        Pointer result = new Pointer();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return result;
    }

    private ImageDataCodec() {
    }
}
