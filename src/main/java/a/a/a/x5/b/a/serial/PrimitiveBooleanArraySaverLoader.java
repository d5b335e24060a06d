/*
 * Stores a boolean array as one byte per element, 1 for true and 0 for false. Loading treats any
 * nonzero byte as true and fills the caller's array, whose length fixes how many bytes are read.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of arrays of primitive booleans.
 */
@SuppressWarnings("WeakerAccess")
final class PrimitiveBooleanArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        boolean[] bools = (boolean[]) array;
        for (boolean _bool : bools) {
            buffer.put(_bool ? (byte) 1 : (byte) 0);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        boolean[] bools = (boolean[]) array;
        for (int i = 0; i < bools.length; ++i) {
            bools[i] = buffer.get() != 0;
        }
    }
}
