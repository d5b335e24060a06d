/*
 * Static helpers that pull bit fields out of an int record value.
 */
package metafile;

public class BelvaTraRecordFlags {

    // Bits 8..15 of the value.
    public static int getFlags(int value) {
        return value >> 8 & 255;
    }

    /**
     * Tests bit 16 (65536); e.g. 0x10000 gives true.
     */
    public static boolean hasContinueFlag(int value) {
        return (value & 65536) > 0;
    }
}
