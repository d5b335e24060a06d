/*
 * Reads an app.imaging IntSize. A true flag returns IntSize.createEmpty() without reading further;
 * otherwise width and height follow as two 32-bit integers.
 */
package app.render.codec;

import app.imaging.IntSize;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class OptionalIntPairReader2 extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        boolean flag = reader.readBoolean();
        if (flag)
        {
            return IntSize.createEmpty();
        }

        int startX = reader.readInt32();
        int startY = reader.readInt32();
        return new IntSize(startX, startY);
    }
}
