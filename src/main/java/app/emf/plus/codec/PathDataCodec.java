/*
 * Reads exactly 1024 bytes as one block; with 256 bytes per table, table k starts at offset k*256,
 * so the red table starts at 512.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Bytes2;
import app.io.BinaryReader;

/**
 * Reads the parameters of the color lookup table effect: four tables (blue, green, red, alpha) of
 * 256 bytes each, kept as one 1024-byte payload.
 */
public final class PathDataCodec {

    public static Bytes2 read(BinaryReader reader) {
        Bytes2 result = new Bytes2();
        result.setPayload(reader.readBytes(1024));
        return result;
    }

    private PathDataCodec() {
    }
}
