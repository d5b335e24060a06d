/*
 * Reads a 32-bit int and turns it into a Color2 through Color2.fromArgb, returning that color.
 */
package app.render.codec;

import app.imaging.Color2;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class EnumReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        return Color2.fromArgb(reader.readInt32());
    }
}
