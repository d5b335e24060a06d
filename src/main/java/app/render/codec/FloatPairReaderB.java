/*
 * Reads the paint-package FloatPoint as two raw floats, x then y, with no presence flag before
 * them.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class FloatPairReaderB extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        float x = reader.readFloat();
        float y = reader.readFloat();
        return new FloatPoint(x, y);
    }
}
