/*
 * Reads an app.imaging.FloatPoint that was written as a boolean flag followed, only when the flag
 * is false, by two floats.
 */
package app.render.codec;

import app.imaging.FloatPoint;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class FloatPairReader extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        boolean flag = reader.readBoolean();
        // A true flag means no coordinates follow, so the early return keeps the stream aligned.
        if (flag)
        {
            return FloatPoint.zero();
        }

        float x = reader.readFloat();
        float y = reader.readFloat();
        return new FloatPoint(x, y);
    }
}
