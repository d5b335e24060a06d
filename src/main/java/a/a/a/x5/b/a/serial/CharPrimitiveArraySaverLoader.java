/*
 * Writes each char as two bytes in the buffer's byte order and reads them back into a caller-sized
 * char array. No length is stored, so the saving and loading sides must agree on it.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

@SuppressWarnings("WeakerAccess")
final class CharPrimitiveArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        char[] ints = (char[]) array;
        for (char v : ints) {
            buffer.putChar(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        char[] _chars = (char[]) array;
        for (int i = 0; i < _chars.length; ++i) {
            _chars[i] = buffer.getChar();
        }
    }
}
