/*
 * Writes each float as four bytes and reads them back in order into a caller-sized array. No
 * element count is written, so the loading array must match the saved length.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

@SuppressWarnings("WeakerAccess")
final class FloatArraySaverLoader
        extends SaverLoader
{

    public final void save(Object array, ByteBuffer buffer) {
        float[] floats = (float[]) array;
        for (float v : floats) {
            buffer.putFloat(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        float[] floats = (float[]) array;
        for (int i = 0; i < floats.length; ++i) {
            floats[i] = buffer.getFloat();
        }
    }
}
