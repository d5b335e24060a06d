/*
 * Reads an optional FontDescriptor. A false presence flag returns null; otherwise it reads a name
 * string, a size float and three 32-bit ints for style, unit and charset, in the order
 * SpriteWriter writes them.
 */
package app.render.codec;

import app.imaging.FontDescriptor;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class SpriteReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (!reader.readBoolean()) {
            return null;
        }

        var name = reader.readString();
        var size = reader.readFloat();
        var style = reader.readInt32();
        var unit = reader.readInt32();
        var charSet = reader.readInt32();

        return new FontDescriptor(name, size, style, unit, charSet);
    }
}
