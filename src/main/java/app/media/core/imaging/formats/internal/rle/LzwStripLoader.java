/*
 * compress runs the predictor when it is set to 2, then builds the LZW code stream. A map from
 * (prefix code, next symbol) pairs to new codes drives it, and each code is written through
 * BitOutput at the current width. Because compress reads both setters each time it runs, they must
 * be set before the first strip is compressed.
 */
package app.media.core.imaging.formats.internal.rle;

import app.chart.settings.ImageFileDirectory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes strips compressed with TIFF LZW (TIFF 6.0, section 13): codes of 9 to 12 bits, most
 * significant bit first, starting with a Clear code and ending with EndOfInformation; the code
 * width grows once the next code no longer fits (so a decoder, one entry behind, grows one code
 * early), and the table is cleared when it reaches 4094 entries.
 */
public class LzwStripLoader extends CompressingStripLoader {
    private static final int CLEAR = 256;
    private static final int END = 257;
    private int predictor = 1;
    /**
     * Symbols are strip bytes masked to this many bits. With 8, codes 256 and 257 are Clear and
     * End, and new codes start at 258.
     */
    private int bitCount = 8;

    public LzwStripLoader(ImageFileDirectory directory, int width, int height) {
        super(directory, width, height);
    }

    /** The predictor: 2 applies horizontal differencing before compression. */
    public final void setPredictor(int value) {
        this.predictor = value;
    }

    /** The bits of the alphabet's symbols (8 for bytes). */
    public final void setBitCount(int value) {
        this.bitCount = value;
    }

    @Override
    protected byte[] compress(byte[] strip, int length, int rows) {
        if (predictor == 2) {
            applyPredictor(strip, length);
        }
        BitOutput out = new BitOutput(Math.max(64, length));
        int firstCode = 1 << bitCount;
        Map<Long, Integer> table = new HashMap<>();
        int next = firstCode + 2;
        int width = bitCount + 1;
        out.write(CLEAR, width);
        int current = -1;
        for (int i = 0; i < length; i++) {
            int symbol = strip[i] & ((1 << bitCount) - 1);
            if (current < 0) {
                current = symbol;
                continue;
            }
            // The key packs the prefix code above the symbol, so with 8-bit symbols no two pairs
            // share a key.
            long key = ((long) current << 16) | symbol;
            Integer code = table.get(key);
            // A known pair extends the current string; nothing is written until the string can no
            // longer grow.
            if (code != null) {
                current = code;
                continue;
            }
            out.write(current, width);
            table.put(key, next++);
            // The width grows as soon as the next code to be assigned needs one more bit: after
            // code 511 is added, next is 512 and the width goes from 9 to 10.
            if (next == (1 << width) && width < 12) {
                width++;
            }
            // At 4094 entries, a Clear code is written at the width in use and then the table and
            // width are reset.
            if (next >= 4094) {
                out.write(CLEAR, width);
                table.clear();
                next = firstCode + 2;
                width = bitCount + 1;
            }
            current = symbol;
        }
        // Writing the last string also counts as adding an entry, as the decoder does when reading
        // it, so End goes out at the width the decoder expects. For example, if next was 511, End
        // is written in 10 bits. An empty strip gives only Clear and End at 9 bits.
        if (current >= 0) {
            out.write(current, width);
            next++;
            if (next == (1 << width) && width < 12) {
                width++;
            }
        }
        out.write(END, width);
        return out.toArray();
    }

    /** Collects codes most significant bit first. */
    private static final class BitOutput {
        private byte[] bytes;
        private int length;
        private long bits;
        private int count;

        BitOutput(int capacity) {
            bytes = new byte[capacity];
        }

        void write(int code, int width) {
            // Each code is appended below the held bits, and whole bytes are taken off the top as
            // soon as eight or more are held. At most 7 bits remain between calls.
            bits = (bits << width) | code;
            count += width;
            while (count >= 8) {
                // The cast keeps only the low 8 bits, dropping bits that were already written.
                put((int) (bits >> (count - 8)));
                count -= 8;
            }
        }

        private void put(int b) {
            if (length == bytes.length) {
                bytes = Arrays.copyOf(bytes, bytes.length * 2);
            }
            bytes[length++] = (byte) b;
        }

        byte[] toArray() {
            if (count > 0) {
                // The last partial byte is padded on the right with zero bits.
                put((int) (bits << (8 - count)));
                count = 0;
            }
            return Arrays.copyOf(bytes, length);
        }
    }
}
