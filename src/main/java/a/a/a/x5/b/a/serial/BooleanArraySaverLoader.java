/*
 * Writes a Boolean array as one byte per element, 1 for true and 0 for false. It reads the bytes
 * back into a caller-sized array, where any nonzero byte means true.
 */
package a.a.a.x5.b.a.serial;

import java.nio.ByteBuffer;

/**
 * Saver of array of objects of Boolean type.
 */
@SuppressWarnings("WeakerAccess")
final class BooleanArraySaverLoader
        extends SaverLoader {
    public final void save(Object array, ByteBuffer buffer) {
        Boolean[] bools = (Boolean[]) array;
        // Each element is unboxed here, so a null entry throws NullPointerException.
        for (boolean _bool : bools) {
            buffer.put(_bool ? (byte) 1 : (byte) 0);
        }
    }

    public final void load(Object array, ByteBuffer buffer) {
        Boolean[] bools = (Boolean[]) array;
        for (int i = 0; i < bools.length; ++i) {
            bools[i] = buffer.get() != 0;
        }
    }
}
