/*
 * Writes each long as eight bytes in the buffer's byte order and reads them back in index order.
 * For example, two longs advance the buffer position by sixteen bytes.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of primitive array of longs.
 */
@SuppressWarnings("WeakerAccess")
final class LongArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        long[] longs = (long[]) array;
        for (long v : longs) {
            buffer.putLong(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        long[] longs = (long[]) array;
        for (int i = 0; i < longs.length; ++i) {
            longs[i] = buffer.getLong();
        }
    }
}
