/*
 * Encodes bilevel strips for the CCITT compressions. compress trims a copy of the strip and, for
 * WhiteIsZero, inverts it; it then either runs its own modified Huffman coder or hands the bits to
 * ImageEncoder. The modified Huffman path walks each row as alternating white and black runs and
 * looks up their codes in two static tables indexed by run length. It packs the codes with
 * BitWriter and aligns every row to a byte.
 */
package app.media.core.imaging.formats.internal.rle;

import app.chart.settings.ImageFileDirectory;
import app.io.files.ByteArraySource;
import app.tiff.fax.tables.FaxCodeTables;
import image.codec.ImageEncoder;

import java.util.Arrays;

/**
 * Writes bilevel strips with the CCITT codings of the directory's compression: 2, modified
 * Huffman (each row one-dimensional and byte aligned, no end-of-line codes); 3, Group 3
 * one-dimensional; 4, Group 4. White is the colour the photometric interpretation gives to 0 bits
 * (WhiteIsZero) or to 1 bits.
 */
public class FaxStripLoader extends CompressingStripLoader {
    /**
     * The tables are indexed by run length 0 to 2560. Each entry is {bit count, code}, taken from
     * the (bit count, code, run) triples of FaxCodeTables.
     */
    private static final int[][] WHITE_CODES = new int[2561][];
    private static final int[][] BLACK_CODES = new int[2561][];

    static {
        fill(WHITE_CODES, FaxCodeTables.getWhiteRunCodes());
        fill(BLACK_CODES, FaxCodeTables.getBlackRunCodes());
        // Both colours share the extended makeup codes, which only fill run lengths that the
        // colour's own table left empty, since fill never overwrites an entry.
        fill(WHITE_CODES, FaxCodeTables.getExtendedMakeupCodes());
        fill(BLACK_CODES, FaxCodeTables.getExtendedMakeupCodes());
    }

    public FaxStripLoader(ImageFileDirectory directory, int width, int height) {
        super(directory, width, height);
    }

    private static void fill(int[][] table, int[] triples) {
        for (int i = 0; i + 2 < triples.length; i += 3) {
            int run = triples[i + 2];
            // Triples whose run falls outside the table are ignored, and for a repeated run the
            // first triple wins.
            if (run >= 0 && run < table.length && table[run] == null) {
                table[run] = new int[]{triples[i], triples[i + 1]};
            }
        }
    }

    @Override
    protected byte[] compress(byte[] strip, int length, int rows) {
        // getDefaultRed() is used as the row width in pixels, and rows are packed one bit per
        // pixel: width 1728 gives 216 bytes a row.
        int width = getDefaultRed();
        int rowBytes = (width + 7) / 8;
        // Copying leaves the gathered strip untouched and drops any bytes beyond the reported
        // rows.
        byte[] pixels = Arrays.copyOf(strip, Math.min(length, rowBytes * rows));
        // The encoders take 1 bits as white.
        if (getOptions().getPhotometricInterpretation() == 0) {
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (byte) ~pixels[i];
            }
        }
        int compression = getOptions().getCompression();
        if (compression == 2) {
            return encodeModifiedHuffman(pixels, width, rowBytes);
        }
        ByteArraySource target = new ByteArraySource();
        // Compression 4 is passed to the encoder as 4; any other code besides 2 is passed as 3.
        new ImageEncoder().encode(pixels, compression == 4 ? 4 : 3, 0.0F, width, target);
        return target.toByteArray();
    }

    private static byte[] encodeModifiedHuffman(byte[] pixels, int width, int rowBytes) {
        BitWriter out = new BitWriter(Math.max(64, pixels.length));
        for (int row = 0; row + rowBytes <= pixels.length; row += rowBytes) {
            int pos = 0;
            // Every row starts with a white run, which has length zero when the first pixel is
            // black.
            boolean white = true;
            while (pos < width) {
                int end = pos;
                while (end < width && isWhite(pixels, row, end) == white) {
                    end++;
                }
                // For example, a row of width 10 that begins with 3 black pixels followed by 7
                // white ones writes white 0, black 3, white 7.
                writeRun(out, end - pos, white);
                pos = end;
                white = !white;
            }
            // Each row ends on a byte boundary, padded with zero bits.
            out.align();
        }
        return out.toArray();
    }

    private static boolean isWhite(byte[] pixels, int row, int x) {
        // Bit 7 of each byte is the leftmost pixel, and after the inversion in compress a 1 bit is
        // white.
        return (pixels[row + (x >> 3)] & (0x80 >> (x & 7))) != 0;
    }

    private static void writeRun(BitWriter out, int run, boolean white) {
        int[][] codes = white ? WHITE_CODES : BLACK_CODES;
        // Runs of 2560 or more repeat the largest makeup code. A makeup code for the remaining
        // multiple of 64 follows, then a terminating code of 0 to 63: a run of 2700 writes 2560,
        // 128 and 12.
        while (run >= 2560) {
            out.write(codes[2560][1], codes[2560][0]);
            run -= 2560;
        }
        if (run >= 64) {
            int[] makeup = codes[run - (run & 63)];
            out.write(makeup[1], makeup[0]);
            run &= 63;
        }
        // A terminating code is always written, even for length 0, so every run is closed.
        out.write(codes[run][1], codes[run][0]);
    }

    /** Collects codes most significant bit first. */
    private static final class BitWriter {
        private byte[] bytes;
        private int length;
        private int buffer;
        private int count;

        BitWriter(int capacity) {
            bytes = new byte[capacity];
        }

        void write(int value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                buffer = (buffer << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    put();
                }
            }
        }

        /** Pads the last byte with zero bits. */
        void align() {
            if (count > 0) {
                buffer <<= 8 - count;
                put();
            }
        }

        private void put() {
            if (length == bytes.length) {
                bytes = Arrays.copyOf(bytes, bytes.length * 2);
            }
            bytes[length++] = (byte) buffer;
            buffer = 0;
            count = 0;
        }

        byte[] toArray() {
            align();
            return Arrays.copyOf(bytes, length);
        }
    }
}
