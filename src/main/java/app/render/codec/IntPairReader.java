/*
 * Reads a paint-package IntSize as two 32-bit integers, width then height, in the order
 * IntPairWriter writes them; no presence flag is read.
 */
package app.render.codec;

import a.a.a.x5.b.a.paint.IntSize;
import app.io.BinaryReader;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

final class IntPairReader extends SerializerRegistry.ReadCallback
{
    @Override public final Object read(BinaryReader reader)
    {
        int startX = reader.readInt32();
        int StartY = reader.readInt32();
        return new IntSize(startX, StartY);
    }
}
