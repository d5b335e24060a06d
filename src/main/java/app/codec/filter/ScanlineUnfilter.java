/*
 * Reverses scanline filtering in place on a buffer of consecutive rows, each made of one
 * filter-type byte followed by rowBytes data bytes. unfilter walks the rows top to bottom,
 * restoring each byte from already-restored left bytes and the row above. It copies the rows it
 * keeps into a new packed array and saves everything from the last row's data onward for
 * getOutput. Because rawData itself is overwritten, the caller's buffer holds unfiltered data
 * afterwards.
 */
package app.codec.filter;

import app.convert.ArgumentException;
import app.convert.InterruptedOperationException;
import app.threadflag.ThreadFlag;

public class ScanlineUnfilter {
    private final int rowLength;
    private final int rowBytes;
    private final int pixelBytes;
    /**
     * Replaced by each unfilter call; null until the first one.
     */
    private byte[] output;

    public ScanlineUnfilter(int cellWidth, int nbits, int dwCols) {
        // Bytes per sample, at least one: 16 bits give 2 and any depth below 8 gives 1. Multiplied
        // by dwCols this is the left-neighbour distance, so 16 bits and 3 columns give 6.
        int pb = nbits >= 8 ? nbits >> 3 : 1;
        pixelBytes = dwCols * pb;
        rowBytes = cellWidth;
        // Each stored row carries one extra leading byte for its filter type.
        rowLength = rowBytes + 1;
    }

    public byte[] getOutput() {
        return output;
    }

    /**
     * Decodes rows starting at lineOffset and leaves the first rowPeriod rows out of the returned
     * array; bytes past the last whole row are not decoded.
     */
    public byte[] unfilter(byte[] rawData, int rowPeriod, int lineOffset) {
        int rr = rowLength;
        int cc = rowBytes;
        int pb = pixelBytes;
        // Counts whole rows only: with rr 5, lineOffset 0 and 17 bytes, nRows is 3 and 2 bytes
        // remain.
        int nRows = (rawData.length - lineOffset) / rr;
        byte[] target = new byte[(nRows - rowPeriod) * cc];
        ThreadFlag ready = ThreadFlag.forCurrentThread();
        int k = 0;

        // lineOffset advances by one row per pass while i counts rows, so the row above is always
        // restored before the current row reads it.
        for (int i = 0; i < nRows; lineOffset = lineOffset + rr) {
            if (ready != null && ready.isSet()) {
                throw new InterruptedOperationException("The operation has been interrupted.");
            }

            // The type byte is read signed, so a stored 0xFF arrives as -1.
            int ft = rawData[lineOffset];
            switch (ft) {
                case -1, 0 -> {
                }
                case 1 -> {
                    // Starting at pb + 1 skips the type byte and the first pb data bytes, whose
                    // left neighbour is zero; going left to right means the left byte is already
                    // restored.
                    for (int j = pb + 1; j < rr; ++j) {
                        rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + (rawData[lineOffset + j - pb] & 255));
                    }
                }
                case 2 -> {
                    // On row 0 the upper row counts as zero, so the bytes stay as they are.
                    if (i != 0) {
                        for (int j = 1; j < rr; ++j) {
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + (rawData[lineOffset - rr + j] & 255));
                        }
                    }
                }
                case 3 -> {
                    if (i == 0) {
                        for (int j = pb + 1; j < rr; ++j) {
                            // Adds half the restored left byte, rounded down by the shift; the
                            // upper row is zero here.
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + ((rawData[lineOffset + j - pb] & 255) >> 1));
                        }
                    } else {
                        for (int j = 1; j <= pb; ++j) {
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + ((rawData[lineOffset - rr + j] & 255) >> 1));
                        }

                        for (int j = pb + 1; j < rr; ++j) {
                            // The shift binds looser than +, so it halves the sum of left and up,
                            // matching the filter's rounding down.
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + ((rawData[lineOffset + j - pb] & 255) + (rawData[lineOffset - rr + j] & 255) >> 1));
                        }
                    }
                }
                case 4 -> {
                    if (i == 0) {
                        rawData[lineOffset] = (byte) ((rawData[lineOffset] & 255) + PaethPredictor.paethPredict(0, 0, 0));
                        for (int j = pb + 1; j < rr; ++j) {
                            int a = rawData[lineOffset + j - pb] & 255;
                            // With no upper row, paethPredict(a, 0, 0) returns a, so row 0 decodes
                            // like the sub filter.
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + PaethPredictor.paethPredict(a, 0, 0));
                        }
                    } else {
                        for (int j = 1; j <= pb; ++j) {
                            int b = rawData[lineOffset - rr + j] & 255;
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + PaethPredictor.paethPredict(0, b, 0));
                        }

                        for (int j = pb + 1; j < rr; ++j) {
                            int a = rawData[lineOffset + j - pb] & 255;
                            int b = rawData[lineOffset - rr + j] & 255;
                            int c = rawData[lineOffset - rr + j - pb] & 255;
                            rawData[lineOffset + j] = (byte) ((rawData[lineOffset + j] & 255) + PaethPredictor.paethPredict(a, b, c));
                        }
                    }
                }
                default -> throw new ArgumentException("Invalid value: " + ft);
            }

            // Rows marked with -1 are not copied to the output
            if (ft != -1 && i >= rowPeriod) {
                // Rows before rowPeriod are skipped as well; k advances by rowBytes for each kept
                // row.
                System.arraycopy(rawData, lineOffset + 1, target, k, cc);
                k += cc;
            }

            ++i;
        }

        // After the loop lineOffset is one row past the last whole row, so tailStart is the first
        // data byte of that last row. With rr 5 and 17 bytes it is 11, and output gets 6 bytes:
        // that row's 4 plus the 2 left over.
        int tailStart = lineOffset + 1 - rr;
        int bytesLeft = rawData.length - tailStart;
        output = new byte[bytesLeft];
        System.arraycopy(rawData, tailStart, output, 0, bytesLeft);
        return target;
    }
}
