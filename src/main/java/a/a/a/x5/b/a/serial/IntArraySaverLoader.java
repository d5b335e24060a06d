/*
 * Writes each int as four bytes in the buffer's byte order and reads them back into a caller-sized
 * array. For example, three ints take twelve bytes.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of primitive array of ints.
 */
@SuppressWarnings("WeakerAccess")
final class IntArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        int[] ints = (int[]) array;
        for (int v : ints) {
            buffer.putInt(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        int[] ints = (int[]) array;
        for (int i = 0; i < ints.length; ++i) {
            ints[i] = buffer.getInt();
        }
    }
}
