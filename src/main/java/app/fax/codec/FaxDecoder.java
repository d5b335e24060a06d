/*
 * decode reads the whole stream into memory and moves a bit cursor (bitPos) through it row by row:
 * it skips an EOL or checks for EOFB, picks one- or two-dimensional coding, turns the codes into a
 * list of changing-pixel positions, packs that list into bytes with render, and keeps it as the
 * reference line for the next two-dimensional row. The finished rows are held in output, which
 * read hands out one byte at a time, so read before decode gives only white bytes. The run-code
 * maps are built once and shared by every instance.
 */
package app.fax.codec;

import app.io4.SeekableStream;
import app.tiff.fax.tables.FaxCodeTables;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Decodes CCITT fax data (ITU-T T.4 one- and two-dimensional coding, T.6 Group 4) as PDF's
 * CCITTFaxDecode filter describes it: K < 0 is pure two-dimensional (Group 4), K = 0 pure
 * one-dimensional, K > 0 mixed (a tag bit before each row). Rows are packed one bit per pixel,
 * padded to whole bytes; with BlackIs1 false black pixels are 0 bits, white ones 1 bits. The run
 * codes are the T.4 tables the library holds (FaxCodeTables); the two-dimensional mode codes are
 * its 7-bit mode table (FaxCodeTables.getTwoDimTable, indexed by the next seven bits in reverse
 * order, entries (mode, bit length, offset)). Damaged data ends the decoding at the last whole
 * row; read then returns white bytes.
 */
public final class FaxDecoder {
    private static final int MODE_PASS = 1;
    private static final int MODE_HORIZONTAL = 2;
    private static final int MODE_V0 = 3;
    private static final int MODE_VR = 4;
    private static final int MODE_VL = 5;

    /**
     * Lazy caches keyed by (bit length << 16) | code, filled by whiteCodes and blackCodes.
     */
    private static Map<Integer, Integer> whiteCodes;
    private static Map<Integer, Integer> blackCodes;

    private final SeekableStream input;
    private final int k;
    private final boolean endOfLine;
    private final boolean encodedByteAlign;
    private final int columns;
    private final int rows;
    private final boolean endOfBlock;
    private final boolean blackIs1;

    /**
     * The whole input; bitPos counts bits from its first byte and may pass the end, since reads
     * there yield zeros.
     */
    private byte[] data;
    private long bitPos;
    /**
     * Decoded rows, rowBytes each; readPos is the next byte read returns.
     */
    private byte[] output = new byte[0];
    private int readPos;

    public FaxDecoder(SeekableStream input, int k, boolean endOfLine, boolean encodedByteAlign, int columns, int rows,
                      boolean endOfBlock, boolean blackIs1) {
        this.input = input;
        this.k = k;
        this.endOfLine = endOfLine;
        this.encodedByteAlign = encodedByteAlign;
        // Zero or negative columns fall back to 1728; rows of zero or less mean decoding until the
        // data or an end marker runs out.
        this.columns = columns > 0 ? columns : 1728;
        this.rows = rows;
        this.endOfBlock = endOfBlock;
        this.blackIs1 = blackIs1;
    }

    /** Decodes every row of the input. */
    public void decode() {
        this.data = readAll(this.input);
        this.bitPos = 0;
        // Bytes per packed row, rounded up: 1728 columns give 216, and 10 columns give 2.
        int rowBytes = (this.columns + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // With referenceCount 0 the line above the first row has no changes, so it acts as all
        // white.
        int[] reference = new int[] {this.columns, this.columns};
        int referenceCount = 0;
        int decodedRows = 0;
        try {
            while (this.rows <= 0 || decodedRows < this.rows) {
                if (bitsLeft() <= 0) {
                    break;
                }
                boolean sawEol = false;
                // In one-dimensional and mixed coding a row may start with fill bits and an EOL,
                // which are consumed here.
                if (this.k >= 0) {
                    sawEol = skipEol();
                    if (sawEol && this.endOfBlock && peekEol()) {
                        break; // RTC: a second EOL in a row ends the data
                    }
                } else {
                    // With EncodedByteAlign the check for EOFB comes after aligning, since each
                    // Group 4 row then starts on a byte boundary.
                    if (this.encodedByteAlign) {
                        alignToByte();
                    }
                    if (peekBits(24) == 0x001001) {
                        break; // EOFB
                    }
                }
                // When EOLs are required but none came before this row and fewer than 12 bits
                // remain, the rest is taken as trailing padding and not as a row; the first row is
                // exempt.
                if (this.endOfLine && this.k >= 0 && !sawEol && decodedRows > 0 && bitsLeft() < 12) {
                    break;
                }
                boolean twoDimensional;
                if (this.k < 0) {
                    twoDimensional = true;
                } else if (this.k == 0) {
                    twoDimensional = false;
                } else {
                    // In mixed coding the tag bit selects the row's coding: 1 for one-dimensional,
                    // 0 for two-dimensional.
                    twoDimensional = readBit() == 0;
                }
                // One slot per column plus slack: decode2D stops while two slots remain because a
                // horizontal mode writes two changes at once.
                int[] changes = new int[this.columns + 4];
                int count = twoDimensional
                    ? decode2D(reference, referenceCount, changes)
                    : decode1D(changes);
                // -1 means no part of a row could be decoded; a partly decoded row still counts
                // and is written.
                if (count < 0) {
                    break;
                }
                out.write(render(changes, count, rowBytes), 0, rowBytes);
                decodedRows++;
                // The reference holds exactly this row's count changes, followed by two column
                // entries that lie past referenceCount.
                reference = new int[count + 2];
                System.arraycopy(changes, 0, reference, 0, count);
                reference[count] = this.columns;
                reference[count + 1] = this.columns;
                referenceCount = count;
                // Without EOLs, EncodedByteAlign pads each coded row to a byte boundary here; with
                // EOLs, skipEol's scan over fill bits covers that instead.
                if (this.encodedByteAlign && this.k >= 0 && !this.endOfLine) {
                    alignToByte();
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Truncated data: keep the rows decoded so far.
        }
        this.output = out.toByteArray();
        this.readPos = 0;
    }

    /** The next decoded byte (0 to 255); past the decoded rows, a white byte. */
    public int read() {
        // The stored byte is signed, so & 0xFF gives 0 to 255.
        if (this.readPos < this.output.length) {
            return this.output[this.readPos++] & 0xFF;
        }
        return this.blackIs1 ? 0x00 : 0xFF;
    }

    private byte[] render(int[] changes, int count, int rowBytes) {
        // A new byte array is all zeros, which is white when BlackIs1 is set; otherwise every byte
        // is first set to 0xFF.
        byte[] row = new byte[rowBytes];
        // Bits start as white; black spans lie between change 2i and change 2i + 1.
        if (!this.blackIs1) {
            java.util.Arrays.fill(row, (byte) 0xFF);
        }
        // Example with 10 columns, BlackIs1 false and changes {2, 5}: pixels 2 to 4 are cleared,
        // giving bytes 0xC7 0xFF. With an odd count the last black span runs to the end of the
        // row, so {7} blackens pixels 7 to 9.
        for (int i = 0; i + 1 <= count; i += 2) {
            int start = changes[i];
            int end = i + 1 < count ? changes[i + 1] : this.columns;
            for (int x = Math.max(0, start); x < Math.min(end, this.columns); x++) {
                // Pixel x lives in byte x / 8, most significant bit first: x = 9 is mask 0x40 of
                // byte 1.
                int mask = 0x80 >> (x & 7);
                if (this.blackIs1) {
                    row[x >> 3] |= mask;
                } else {
                    row[x >> 3] &= ~mask;
                }
            }
        }
        if (!this.blackIs1 && (this.columns & 7) != 0) {
            // Padding bits past the last column stay white.
            row[rowBytes - 1] |= (byte) (0xFF >> (this.columns & 7));
        }
        return row;
    }

    /**
     * Runs alternate white, black, white from the left edge, and each run end becomes a change
     * except a final white run that reaches the end of the row. Example with 8 columns and runs 3,
     * 2, 3: changes {3, 5}, so pixels 3 and 4 are black. A zero-length first white run gives a
     * change at 0, so the row starts black.
     */
    private int decode1D(int[] changes) {
        int a0 = 0;
        int count = 0;
        boolean white = true;
        while (a0 < this.columns) {
            int run = readRun(white);
            if (run < 0) {
                // A code that fails partway through a row keeps what was decoded; a failure before
                // any run returns -1.
                return count > 0 || a0 > 0 ? finish(changes, count) : -1;
            }
            a0 += run;
            if (a0 > this.columns) {
                a0 = this.columns;
            }
            if (a0 < this.columns || !white) {
                changes[count++] = a0;
            }
            white = !white;
        }
        return finish(changes, count);
    }

    /**
     * Keeps a change only if it lies inside the row and is not below the last kept one, compacting
     * in place and returning the new count: {3, 2, 5, 8} with 8 columns becomes {3, 5}.
     */
    private int finish(int[] changes, int count) {
        // Changes at or past the end of the row carry nothing; keep them rising.
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (changes[i] < this.columns && (n == 0 || changes[i] >= changes[n - 1])) {
                changes[n++] = changes[i];
            }
        }
        return n;
    }

    private int decode2D(int[] reference, int referenceCount, int[] changes) {
        // -1 stands just left of the first pixel; a horizontal mode starts its runs at 0 from
        // there.
        int a0 = -1;
        boolean white = true;
        int count = 0;
        while (a0 < this.columns) {
            int b1 = findB1(reference, referenceCount, a0, white);
            int b2 = b1 < this.columns ? nextChange(reference, referenceCount, b1) : this.columns;
            int[] mode = readMode();
            if (mode == null) {
                return count > 0 ? finish(changes, count) : -1;
            }
            switch (mode[0]) {
                case MODE_PASS:
                    // Pass adds no change and keeps the colour; a0 jumps to b2.
                    a0 = b2;
                    break;
                case MODE_HORIZONTAL: {
                    int start = Math.max(a0, 0);
                    int run1 = readRun(white);
                    int run2 = run1 < 0 ? -1 : readRun(!white);
                    if (run1 < 0 || run2 < 0) {
                        return count > 0 ? finish(changes, count) : -1;
                    }
                    // Both run ends are clamped to the row, and after two changes the colour is
                    // the same as before.
                    int a1 = Math.min(start + run1, this.columns);
                    int a2 = Math.min(a1 + run2, this.columns);
                    changes[count++] = a1;
                    changes[count++] = a2;
                    a0 = a2;
                    break;
                }
                case MODE_V0:
                case MODE_VR:
                case MODE_VL: {
                    // VR adds the mode table's offset to b1 and VL subtracts it. Example:
                    // reference {3, 5}, a0 -1 and white give b1 3 and b2 5; VR with offset 1 puts
                    // a1 at 4, and the colour turns black.
                    int delta = mode[0] == MODE_V0 ? 0 : (mode[0] == MODE_VR ? mode[1] : -mode[1]);
                    int a1 = b1 + delta;
                    if (a1 < 0) {
                        a1 = 0;
                    }
                    if (a1 > this.columns) {
                        a1 = this.columns;
                    }
                    changes[count++] = a1;
                    a0 = a1;
                    white = !white;
                    break;
                }
                default:
                    return count > 0 ? finish(changes, count) : -1;
            }
            // Stops while two slots remain, so the next horizontal mode cannot write past the
            // array.
            if (count >= changes.length - 2) {
                break;
            }
        }
        return finish(changes, count);
    }

    /**
     * b1: the first change on the reference line right of a0 whose colour is opposite to a0's
     * (white-to-black changes sit at even indices).
     */
    private int findB1(int[] reference, int referenceCount, int a0, boolean white) {
        // Example with reference {3, 5}, a0 -1 and black: index 0 has the wrong parity, so b1 is
        // 5; when nothing matches, the result is columns.
        for (int i = 0; i < referenceCount; i++) {
            if (reference[i] > a0 && ((i & 1) == 0) == white) {
                return reference[i];
            }
        }
        return this.columns;
    }

    /**
     * b2 is the first reference change right of b1, whatever its colour; when there is none, the
     * result is columns.
     */
    private int nextChange(int[] reference, int referenceCount, int b1) {
        for (int i = 0; i < referenceCount; i++) {
            if (reference[i] > b1) {
                return reference[i];
            }
        }
        return this.columns;
    }

    private int[] readMode() {
        int[] table = FaxCodeTables.getTwoDimTable();
        int bits = peekBits(7);
        // Peeks seven bits but later consumes only the matched code's length. The reversal makes
        // the first bit read bit 0 of the index: next bits 1000000 give index 1.
        int index = Integer.reverse(bits) >>> 25;
        int mode = table[index * 3];
        int length = table[index * 3 + 1];
        int value = table[index * 3 + 2];
        // A mode outside the five known ones, or a non-positive length, counts as an unknown code,
        // and the caller then ends the row.
        if (mode < MODE_PASS || mode > MODE_VL || length <= 0) {
            return null;
        }
        this.bitPos += length;
        return new int[] {mode, value};
    }

    /** A whole run: make-up codes (64 and over) followed by one terminating code. */
    private int readRun(boolean white) {
        Map<Integer, Integer> codes = white ? whiteCodes() : blackCodes();
        int total = 0;
        // Example: a make-up 192 followed by a terminating 8 gives 200; a failure on any code
        // loses the whole run.
        while (true) {
            int run = readCode(codes);
            if (run < 0) {
                return -1;
            }
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    private int readCode(Map<Integer, Integer> codes) {
        int code = 0;
        // The code grows one bit at a time, up to 13 bits, and each length is tried in turn.
        // Putting the length in the key keeps apart codes that differ only in leading zeros, such
        // as 001 (3 << 16 | 1) and 0001 (4 << 16 | 1). Bits read by a failed attempt stay
        // consumed.
        for (int length = 1; length <= 13; length++) {
            if (bitsLeft() <= 0) {
                return -1;
            }
            code = (code << 1) | readBit();
            Integer run = codes.get((length << 16) | code);
            if (run != null) {
                return run;
            }
        }
        return -1;
    }

    /**
     * synchronized, so concurrent decoders build each map once and never read it half filled.
     */
    private static synchronized Map<Integer, Integer> whiteCodes() {
        if (whiteCodes == null) {
            whiteCodes = buildCodes(FaxCodeTables.getWhiteRunCodes());
        }
        return whiteCodes;
    }

    private static synchronized Map<Integer, Integer> blackCodes() {
        if (blackCodes == null) {
            blackCodes = buildCodes(FaxCodeTables.getBlackRunCodes());
        }
        return blackCodes;
    }

    /** (bit length, code, run) triples; negative runs (EOL and the like) are left out. */
    private static Map<Integer, Integer> buildCodes(int[] triples) {
        Map<Integer, Integer> map = new HashMap<Integer, Integer>();
        for (int i = 0; i + 2 < triples.length; i += 3) {
            // A trailing partial triple is ignored; for a repeated key the later triple wins.
            if (triples[i + 2] >= 0 && triples[i] > 0) {
                map.put((triples[i] << 16) | triples[i + 1], triples[i + 2]);
            }
        }
        return map;
    }

    /** Skips fill bits and one EOL (eleven zeros and a one); true when an EOL was there. */
    private boolean skipEol() {
        long start = this.bitPos;
        // Zeros before the EOL are fill (with EncodedByteAlign they pad it to a byte boundary).
        while (bitsLeft() >= 12 && peekBits(12) == 0) {
            this.bitPos++;
        }
        if (bitsLeft() >= 12 && peekBits(12) == 1) {
            this.bitPos += 12;
            return true;
        }
        // No EOL: the cursor goes back, so the zero bits remain for the run decoder.
        this.bitPos = start;
        return false;
    }

    private boolean peekEol() {
        long start = this.bitPos;
        boolean eol = skipEol();
        this.bitPos = start;
        return eol;
    }

    private void alignToByte() {
        // Rounds up to a multiple of eight: 13 becomes 16, and 16 stays.
        this.bitPos = (this.bitPos + 7) & ~7L;
    }

    private long bitsLeft() {
        // Negative once reads have run past the end, so callers test for <= 0.
        return (long) this.data.length * 8 - this.bitPos;
    }

    private int readBit() {
        int bit = peekBit(this.bitPos);
        this.bitPos++;
        return bit;
    }

    private int peekBit(long pos) {
        // Bit 0 of the stream is the top bit of byte 0; positions past the end read as zero
        // instead of raising an array error.
        int index = (int) (pos >> 3);
        if (index >= this.data.length) {
            return 0;
        }
        return (this.data[index] >> (7 - (int) (pos & 7))) & 1;
    }

    /** The next count bits (most significant first) without consuming them; zeros past the end. */
    private int peekBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | peekBit(this.bitPos + i);
        }
        return value;
    }

    private static byte[] readAll(SeekableStream input) {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns zero or less, so the whole input is in memory before decoding
        // starts.
        while ((n = input.read(buffer, 0, buffer.length)) > 0) {
            all.write(buffer, 0, n);
        }
        return all.toByteArray();
    }
}
