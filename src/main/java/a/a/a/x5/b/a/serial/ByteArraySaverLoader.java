/*
 * Copies a byte array to or from the buffer in bulk. load fills the whole given array, so that
 * array must already have the stored length.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of primitive array of bytes.
 */
@SuppressWarnings("WeakerAccess")
final class ByteArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        buffer.put((byte[]) array);
    }

    public final void load(Object array, ByteBuffer buffer) {
        buffer.get((byte[]) array);
    }
}
