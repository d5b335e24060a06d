/*
 * Reads four floats with no presence or empty flag and hands them, in read order, to the imaging
 * FloatRect constructor, so every rectangle costs exactly four floats.
 */
package app.render.codec;

import app.imaging.FloatRect;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class Vec4FReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        var a = reader.readFloat();
        var b = reader.readFloat();
        var r = reader.readFloat();
        var g = reader.readFloat();

        return new FloatRect(a, b, r, g);
    }
}
