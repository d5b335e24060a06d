/*
 * Reads an imaging FloatSize whose leading flag marks emptiness. True returns
 * FloatSize.createEmpty() and reads nothing more; false reads width then height as floats.
 */
package app.render.codec;

import app.imaging.FloatSize;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class SizeFReader extends SerializerRegistry.ReadCallback {
    @Override
    public final Object read(BinaryReader reader) {
        if (reader.readBoolean()) {
            return FloatSize.createEmpty();
        }

        var width = reader.readFloat();
        var height = reader.readFloat();

        return new FloatSize(width, height);
    }
}
