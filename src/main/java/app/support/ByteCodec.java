/*
 * Passes counts through unchanged. toLength returns its argument as is; toByte does too, but
 * throws OverflowException for anything outside 0 to 255, such as -1 or 256.
 */
package app.support;

import app.convert.OverflowException;

/**
 * Byte-count conversions of the crypto classes (Convert.ToInt32 / Convert.ToByte on an int):
 * the value itself, checked against the range of the target type.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static int toLength(int value) {
        return value;
    }

    public static int toByte(int value) {
        if (value < 0 || value > 255)
            throw new OverflowException("Value was either too large or too small for an unsigned byte.");
        return value;
    }
}
