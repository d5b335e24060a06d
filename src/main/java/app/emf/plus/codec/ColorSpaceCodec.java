/*
 * Consumes a 12-byte record of three 32-bit integers and returns a Pointer holding none of their
 * values, leaving the reader positioned just past the record.
 */
package app.emf.plus.codec;

import a.a.a.x5.model.Pointer;
import app.io.BinaryReader;

public final class ColorSpaceCodec {

    /***
     * Reads an object record, skipping its three integer fields.
     * Operation DOES modify reader.
     * @param reader where to read data from
     * @return a new, empty object
     */
    public static Pointer readColorSpace(BinaryReader reader) {
        Pointer result = new Pointer();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return result;
    }

    private ColorSpaceCodec() {
    }
}
