/*
 * Uses the same two-bytes-per-element layout as the primitive char saver, but for a boxed
 * Character array. Data saved by either class can be read by the other.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of array of Character values.
 */
@SuppressWarnings("WeakerAccess")
final class CharacterArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        Character[] ints = (Character[]) array;
        // Elements are unboxed in the loop header, so a null element throws NullPointerException.
        for (char v : ints) {
            buffer.putChar(v);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        Character[] chars = (Character[]) array;
        for (int i = 0; i < chars.length; ++i) {
            chars[i] = buffer.getChar();
        }
    }
}
