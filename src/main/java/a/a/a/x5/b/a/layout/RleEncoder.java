/*
 * Compresses row-structured channel bytes with PackBits: write gathers incoming slices into one
 * row, and encodeRow packs each full row into a shared output buffer and emits that row's byte
 * count. flush hands the gathered output to the data sink when space runs short and after the last
 * row, so counts reach their sink before the matching data.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.ByteSink;

/**
 * PackBits encoder for PSD channel data. Bytes arrive in any slices; each full row of rowBytes
 * bytes is compressed on its own, its compressed bytes go to the data sink and its compressed
 * length to the counts sink (big-endian, 2 bytes, or 4 bytes for version 2 documents).
 */
public final class RleEncoder {

    private final byte[] row;
    private int rowFill;
    private final byte[] output;
    private int outputFill;
    private final int rowCount;
    private int rowsDone;
    private final ByteSink data;
    private final ByteSink counts;
    private final boolean wideCounts;

    /**
     * Worst-case size of the compressed data: a row may grow by one header byte per 128 bytes.
     */
    public static int computeBufferSize(int rowBytes, int rows) {
        // 300-byte rows need (300 + 127) / 128 = 3 extra header bytes, so 303 bytes per row.
        return (rowBytes + (rowBytes + 127) / 128) * rows;
    }

    /**
     * @param bufferSize bytes of compressed data gathered before they go to the data sink
     * @param rowBytes bytes per row
     * @param rowCount rows to encode; bytes after the last row are ignored
     * @param height rows of the image; a row count above it is cut to it
     */
    public RleEncoder(int bufferSize, int rowBytes, int rowCount, int height, ByteSink data, ByteSink counts, boolean wideCounts) {
        this.row = new byte[rowBytes];
        // At least one worst-case row, so encodeRow always fits a row after a flush.
        this.output = new byte[Math.max(bufferSize, rowBytes + (rowBytes + 127) / 128)];
        this.rowCount = Math.min(rowCount, height);
        this.data = data;
        this.counts = counts;
        this.wideCounts = wideCounts;
    }

    public ByteSink getDataSink() {
        return data;
    }

    public ByteSink getRowCountsSink() {
        return counts;
    }

    public void write(byte[] buffer, int offset, int length) {
        while (length > 0 && rowsDone < rowCount) {
            int take = Math.min(length, row.length - rowFill);
            System.arraycopy(buffer, offset, row, rowFill, take);
            rowFill += take;
            offset += take;
            length -= take;
            if (rowFill == row.length) {
                encodeRow();
                rowFill = 0;
                rowsDone++;
                // Only this call and a lack of room in encodeRow empty the output buffer.
                if (rowsDone == rowCount) {
                    flush();
                }
            }
        }
    }

    private void encodeRow() {
        // Flushes first when the worst case for one row might not fit in the remaining space.
        if (output.length - outputFill < row.length + (row.length + 127) / 128) {
            flush();
        }
        int start = outputFill;
        int n = row.length;
        int i = 0;
        while (i < n) {
            int run = 1;
            // Runs stop at 128 bytes, the longest one header can express.
            while (i + run < n && run < 128 && row[i + run] == row[i]) {
                run++;
            }
            if (run >= 2) {
                // The header is 1 - run: a run of 3 gives -2 (0xFE), a run of 128 gives -127.
                output[outputFill++] = (byte) (1 - run);
                output[outputFill++] = row[i];
                i += run;
            } else {
                // literal bytes up to the next run of three equal bytes
                int first = i++;
                // A literal ends at the row end, at 128 bytes, or before three equal bytes, which
                // then start a run; a pair inside a literal stays literal.
                while (i < n && i - first < 128 && !(i + 2 < n && row[i] == row[i + 1] && row[i] == row[i + 2])) {
                    i++;
                }
                // The header is length - 1: the row 5, 5, 5, 1, 2 encodes as FE 05 01 01 02, a
                // count of 5.
                output[outputFill++] = (byte) (i - first - 1);
                System.arraycopy(row, first, output, outputFill, i - first);
                outputFill += i - first;
            }
        }
        int size = outputFill - start;
        // Big-endian: size 5 gives 00 05, or 00 00 00 05 with wideCounts.
        byte[] count = wideCounts
                ? new byte[] { (byte) (size >>> 24), (byte) (size >>> 16), (byte) (size >>> 8), (byte) size }
                : new byte[] { (byte) (size >>> 8), (byte) size };
        counts.writeBytes(count, count.length);
    }

    private void flush() {
        if (outputFill > 0) {
            data.writeBytes(output, outputFill);
            outputFill = 0;
        }
    }
}
