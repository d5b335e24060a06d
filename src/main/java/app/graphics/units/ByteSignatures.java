/*
 * Converts byte patterns written as ints into byte arrays, keeping each value's low eight bits.
 */
package app.graphics.units;

/**
 * Builds the byte patterns (magic numbers and masks) that image formats are recognised by.
 */
public final class ByteSignatures {
    private ByteSignatures() {
    }

    /**
     * Stores the low byte of each value, in order, into target, or into a new array of the same
     * length when target is null, and returns that array.
     */
    public static byte[] toSignature(int[] values, byte[] target) {
        // A target shorter than values throws an index error. A longer target keeps its extra
        // bytes and is returned as it is. For example, 0x1FF is stored as 0xFF.
        byte[] result = target != null ? target : new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }
}
