/*
 * Reads a paint-package IntPoint as two 32-bit integers, x then y, matching PairWriter; no
 * presence flag is read first.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.IntPoint;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class PairReader extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        int startX = reader.readInt32();
        int StartY = reader.readInt32();
        return new IntPoint(startX, StartY);
    }
}
