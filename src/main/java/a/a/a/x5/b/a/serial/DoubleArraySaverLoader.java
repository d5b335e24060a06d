/*
 * Writes each double as eight bytes in the buffer's byte order and reads them back in index order
 * into a caller-sized array. A buffer that runs short throws BufferUnderflowException.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

@SuppressWarnings("WeakerAccess")
final class DoubleArraySaverLoader
        extends SaverLoader
{
    public final void save(Object array, ByteBuffer buffer) {
        double[] doubles = (double[]) array;
        for (double v : doubles) {
            buffer.putDouble(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        double[] doubles = (double[]) array;
        for (int i = 0; i < doubles.length; ++i) {
            doubles[i] = buffer.getDouble();
        }
    }
}
