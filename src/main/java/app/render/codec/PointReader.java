/*
 * Reads two floats, width then height, with no flag and returns them as a paint FloatSize,
 * matching what PointWriter writes.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.FloatSize;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class PointReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        var width = reader.readFloat();
        var height = reader.readFloat();

        return new FloatSize(width, height);
    }
}
