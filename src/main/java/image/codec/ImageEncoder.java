/*
 * Packs 1-bit pixel rows into a CCITT fax bit stream. encode unpacks each row into a boolean line
 * and codes it with encodeRow1D or encodeRow2D. Both coders go through writeRun and writeBits into
 * a byte buffer that grows as needed. Group 4 keeps the previous row as the reference line. The
 * bit-writer fields live only for one encode call and are instance state, so two concurrent calls
 * on one instance would share them.
 */
package image.codec;

import app.io.files.Stream;
import app.tiff.fax.tables.FaxCodeTables;

/**
 * Encodes packed 1-bit rows as CCITT fax data (ITU-T T.4 / T.6), as the CCITTFaxDecode filter
 * reads it with its defaults (no end-of-line codes, no byte alignment, BlackIs1 false): a 1 bit
 * is white, a 0 bit black, and each row starts with a white run. Compression 3 writes Group 3
 * one-dimensional (modified Huffman) rows ended by RTC, 4 writes Group 4 two-dimensional rows
 * ended by EOFB. The run codes come from the decoder's T.4 tables.
 */
public class ImageEncoder {
    /**
     * Indexed by run length, each entry is {code length, code bits}; its 2561 entries cover
     * terminating codes 0..63 and make-up codes up to 2560.
     */
    private static final int[][] WHITE_CODES = new int[2561][];
    private static final int[][] BLACK_CODES = new int[2561][];

    static {
        // The first entry for a run wins, so the shared extended make-up codes only fill runs the
        // colour tables left empty.
        fill(WHITE_CODES, FaxCodeTables.getWhiteRunCodes());
        fill(BLACK_CODES, FaxCodeTables.getBlackRunCodes());
        fill(WHITE_CODES, FaxCodeTables.getExtendedMakeupCodes());
        fill(BLACK_CODES, FaxCodeTables.getExtendedMakeupCodes());
    }

    private int channels = 1;
    private boolean alphaEnabled;
    private boolean interpolate;

    // bit writer state
    private byte[] out;
    private int outLength;
    /**
     * Holds up to 7 pending bits, first-written bit highest; bitCount says how many.
     */
    private int bitBuffer;
    private int bitCount;

    private static void fill(int[][] table, int[] triples) {
        // A trailing incomplete triple is ignored, as are run lengths outside the table.
        for (int i = 0; i + 2 < triples.length; i += 3) {
            int run = triples[i + 2];
            if (run >= 0 && run < table.length && table[run] == null) {
                table[run] = new int[]{triples[i], triples[i + 1]};
            }
        }
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    public int getChannels() {
        return this.channels;
    }

    public void setAlphaEnabled(boolean alphaEnabled) {
        this.alphaEnabled = alphaEnabled;
    }

    public boolean isAlphaEnabled() {
        return this.alphaEnabled;
    }

    public void setInterpolate(boolean interpolate) {
        this.interpolate = interpolate;
    }

    public boolean isInterpolate() {
        return this.interpolate;
    }

    /**
     * Encodes the rows of pixels ((width + 7) / 8 bytes each) into target. compression 3 is Group
     * 3 one-dimensional, 4 is Group 4; dpi is the vertical resolution, which these codings do not
     * record.
     */
    public void encode(byte[] pixels, int compression, float dpi, int width, Stream target) {
        if (compression != 3 && compression != 4) {
            throw new IllegalArgumentException("compression");
        }
        if (width <= 0) {
            throw new IllegalArgumentException("width");
        }
        int rowBytes = (width + 7) / 8;
        // Bytes that do not fill a whole row are dropped: width 10 gives 2-byte rows, so 5 bytes
        // make 2 rows.
        int rows = pixels.length / rowBytes;
        // This is only a starting size; writeBits doubles the buffer when it fills.
        this.out = new byte[Math.max(64, pixels.length / 2)];
        this.outLength = 0;
        this.bitBuffer = 0;
        this.bitCount = 0;
        boolean[] reference = new boolean[width];
        boolean[] line = new boolean[width];
        // The first Group 4 row is coded against an imaginary all-white line.
        java.util.Arrays.fill(reference, true);
        for (int r = 0; r < rows; r++) {
            for (int x = 0; x < width; x++) {
                // The most significant bit is the leftmost pixel, and a 1 bit becomes true
                // (white).
                line[x] = (pixels[r * rowBytes + (x >> 3)] & (0x80 >> (x & 7))) != 0;
            }
            if (compression == 3) {
                encodeRow1D(line, width);
            } else {
                encodeRow2D(line, reference, width);
                // The rows are swapped so the row just coded becomes the next reference without
                // copying.
                boolean[] t = reference;
                reference = line;
                line = t;
            }
        }
        // RTC is six EOLs, EOFB two.
        int eols = compression == 3 ? 6 : 2;
        for (int i = 0; i < eols; i++) {
            // Each EOL is eleven 0 bits and a 1.
            writeBits(1, 12);
        }
        if (this.bitCount > 0) {
            // The last partial byte is padded with zeros: 3 pending bits get 5 zero bits.
            writeBits(0, 8 - this.bitCount);
        }
        // Only the filled part of the buffer is written, and the buffer is released afterwards.
        target.write(this.out, 0, this.outLength);
        this.out = null;
    }

    /** pixel x of line as "white", with the imaginary pixel left of the row white. */
    private static boolean white(boolean[] line, int x) {
        return x < 0 || line[x];
    }

    /** First position after pos whose colour is not white (when white is true) or not black. */
    private static int nextOther(boolean[] line, int pos, int width, boolean white) {
        // A pos of -1 starts the scan at pixel 0, which lets callers pass a0 = -1 for the row
        // start.
        int i = Math.max(pos + 1, 0);
        while (i < width && line[i] == white) {
            i++;
        }
        return i;
    }

    private void encodeRow1D(boolean[] line, int width) {
        // Runs alternate starting with white. A row beginning black first writes a white run of 0:
        // for [B,B,W] the runs are white 0, black 2, white 1.
        int pos = 0;
        boolean white = true;
        while (pos < width) {
            // pos - 1 is passed so the scan includes pixel pos itself.
            int end = nextOther(line, pos - 1, width, white);
            writeRun(end - pos, white);
            pos = end;
            white = !white;
        }
    }

    private void encodeRow2D(boolean[] line, boolean[] reference, int width) {
        // a0 = -1 is the imaginary white pixel before the row, and the loop ends once a0 reaches
        // the width.
        int a0 = -1;
        boolean white = true;
        while (a0 < width) {
            int a1 = nextOther(line, a0, width, white);
            // b1: first change on the reference line right of a0 to the colour opposite a0's.
            int b1 = Math.max(a0 + 1, 0);
            while (b1 < width && !(white(reference, b1 - 1) == white && reference[b1] != white)) {
                b1++;
            }
            int b2 = b1 < width ? nextOther(reference, b1, width, !white) : width;
            // Pass mode (code 0001): the reference run ends before a1, so a0 jumps to b2 and the
            // colour stays the same.
            if (b2 < a1) {
                writeBits(1, 4); // pass
                a0 = b2;
            } else if (Math.abs(a1 - b1) <= 3) {
                // Vertical codes: V0 is 1, VR1 011, VR2 000011, VR3 0000011, VL1 010, VL2 000010
                // and VL3 0000010. For example, a1 = 5 and b1 = 4 write 011.
                switch (a1 - b1) {
                    case 0: writeBits(1, 1); break;
                    case 1: writeBits(3, 3); break;
                    case 2: writeBits(3, 6); break;
                    case 3: writeBits(3, 7); break;
                    case -1: writeBits(2, 3); break;
                    case -2: writeBits(2, 6); break;
                    default: writeBits(2, 7); break;
                }
                a0 = a1;
                white = !white;
            } else {
                int a2 = a1 < width ? nextOther(line, a1, width, !white) : width;
                // Horizontal mode (code 001) writes two runs; a0 = -1 counts as 0, so the first
                // run is measured from the row start.
                writeBits(1, 3); // horizontal
                writeRun(a1 - Math.max(a0, 0), white);
                writeRun(a2 - a1, !white);
                a0 = a2;
            }
        }
    }

    private void writeRun(int run, boolean white) {
        int[][] codes = white ? WHITE_CODES : BLACK_CODES;
        // Runs of 2560 or more repeat the 2560 make-up code, then one make-up code for the
        // multiple of 64, then a terminating code. For example, 200 writes make-up 192 and then
        // terminating 8.
        while (run >= 2560) {
            writeCode(codes[2560]);
            run -= 2560;
        }
        if (run >= 64) {
            writeCode(codes[run - (run & 63)]);
            run &= 63;
        }
        // A terminating code is always written, even for a run of 0.
        writeCode(codes[run]);
    }

    private void writeCode(int[] code) {
        writeBits(code[1], code[0]);
    }

    private void writeBits(int value, int length) {
        for (int i = length - 1; i >= 0; i--) {
            // Bits go out most significant first, and a byte is stored as soon as 8 have
            // collected.
            this.bitBuffer = (this.bitBuffer << 1) | ((value >> i) & 1);
            if (++this.bitCount == 8) {
                if (this.outLength == this.out.length) {
                    this.out = java.util.Arrays.copyOf(this.out, this.out.length * 2);
                }
                this.out[this.outLength++] = (byte) this.bitBuffer;
                this.bitBuffer = 0;
                this.bitCount = 0;
            }
        }
    }
}
