/*
 * Builds the 65536-entry table on the first getTable call and then returns that same array to
 * every caller, so its contents must not be changed.
 */
package app.image.tables;

import a.a.a.x5.b.a.paint.Bits;

/**
 * The premultiplied 16-bit scRGB channel of every 8-bit (channel, alpha) pair: index
 * (channel &lt;&lt; 8 | alpha), value round(linear(channel) * alpha / 255), where linear is the
 * IEC 61966-2-2 conversion of Bits.convertByte (8192 = 1.0). Computed once, on first use.
 */
public final class BitTable {
    private static int[] table;

    private BitTable() {
    }

    public static synchronized int[] getTable() {
        if (table == null) {
            int[] values = new int[65536];
            for (int channel = 0; channel < 256; channel++) {
                int linear = Bits.convertByte((byte) channel);
                for (int alpha = 0; alpha < 256; alpha++) {
                    // E.g. alpha 255 gives the full linear value and alpha 0 gives 0; the array is
                    // published only after every entry is filled.
                    values[(channel << 8) | alpha] = (int) Math.round(linear * alpha / 255.0);
                }
            }
            table = values;
        }
        return table;
    }
}
