/*
 * Writes each short as two bytes in the buffer's byte order and reads them back in index order.
 * The caller's array length decides how many values are read.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of primitive array of shorts.
 */
@SuppressWarnings("WeakerAccess")
final class ShortArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        short[] shorts = (short[]) array;
        for (short v : shorts) {
            buffer.putShort(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        short[] shorts = (short[]) array;
        for (int i = 0; i < shorts.length; ++i) {
            shorts[i] = buffer.getShort();
        }
    }
}
