/*
 * Fills the 256-entry table once, when the class loads.
 */
package app.geometry.util;

/**
 * Bit-reversal table: entries[b] is b with its bit order reversed (bit 0 becomes bit 7), for
 * TIFF data whose fill order differs from the reader's.
 */
public final class ByteLookup {
    public static final byte[] entries = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            // Integer.reverse moves bit 0 of i to bit 31 and the unsigned shift brings the top
            // byte down, e.g. i = 3 gives 0xC0.
            entries[i] = (byte) (Integer.reverse(i) >>> 24);
        }
    }

    private ByteLookup() {
    }
}
