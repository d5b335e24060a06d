/*
 * Reads the tab stops and character ranges that follow a string format. The counts come from the
 * format given at construction and size the arrays, and read fills them in stream order: all tab
 * stops first, then each range's first and length as a pair.
 */
package app.font.read;

import app.io.BinaryReader;
import app.model.StringFormatData;

/**
 * Reads the EmfPlusStringFormatData that follows an EmfPlusStringFormat (MS-EMFPLUS 2.2.2.44):
 * TabStopCount tab stops (one float each), then RangeCount character ranges (first and length,
 * 32-bit ints each); the counts come from the format.
 */
final class TypedRecord {
    private final StringFormatData format;

    TypedRecord(StringFormatData format) {
        this.format = format;
    }

    final Data read(BinaryReader reader) {
        Data data = new Data();
        // A negative count is clamped to zero, which gives an empty array and reads no bytes; e.g.
        // a TabStopCount of -3 reads nothing.
        data.tabStops = new float[Math.max(0, this.format.getTabStopCount())];
        for (int i = 0; i < data.tabStops.length; i++) {
            data.tabStops[i] = reader.readFloat();
        }
        int ranges = Math.max(0, this.format.getRangeCount());
        data.rangeFirsts = new int[ranges];
        data.rangeLengths = new int[ranges];
        for (int i = 0; i < ranges; i++) {
            // First and length are read as a pair, so rangeFirsts[i] and rangeLengths[i] describe
            // the same range.
            data.rangeFirsts[i] = reader.readInt32();
            data.rangeLengths[i] = reader.readInt32();
        }
        return data;
    }

    /** The tab stops and the character ranges (first, length) of a string format. */
    static final class Data {
        private float[] tabStops;
        private int[] rangeFirsts;
        private int[] rangeLengths;

        final float[] getTabStops() {
            return this.tabStops;
        }

        final int[] getRangeFirsts() {
            return this.rangeFirsts;
        }

        final int[] getRangeLengths() {
            return this.rangeLengths;
        }
    }
}
