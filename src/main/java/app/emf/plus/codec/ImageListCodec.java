/*
 * Reads two floats, 8 bytes, so the reader lands just after the effect's parameters; their values
 * are dropped and a new EmptyNode is returned.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.EmptyNode;
import app.io.BinaryReader;

/**
 * Reads the parameters of the sharpen effect, skipping its radius and amount, as HeaderCodec2 does
 * for the blur effect.
 */
public final class ImageListCodec {

    public static EmptyNode read(BinaryReader reader) {
        EmptyNode result = new EmptyNode();
        reader.readFloat();
        reader.readFloat();
        return result;
    }

    private ImageListCodec() {
    }
}
