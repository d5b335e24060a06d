/*
 * Presents a Flate-compressed, optionally predicted source as a read-only seekable stream over a
 * decoded in-memory copy. The first call to getLength or read drains the source from its current
 * position, and in mode 1 also inflates it and reverses the predictor. The result is cached in
 * data, so setMode must be called before that first access for it to have any effect. The position
 * is a plain int index into the cached array, moved by read, seek and setPosition.
 */
package app.checksum;

import app.convert.NotSupportedException;
import app.io4.SeekableStream;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Read-only view of a Flate (zlib) stream. In mode 1 the source is inflated, from its position,
 * on the first read and the PNG (10..15) or TIFF (2) predictor of DecodeParms is undone row by
 * row; in any other mode the source bytes are read as they are.
 */
public class PredictorStream extends SeekableStream {
    private final SeekableStream source;
    private final int predictor;
    private final int columns;
    private final int colors;
    private final int bitsPerComponent;
    /**
     * Read only when data is first built; changing it later leaves the cached bytes as they are.
     */
    private int mode;
    private byte[] data;
    private int position;

    public PredictorStream(SeekableStream source, int predictor, int columns, int colors, int bitsPerComponent) {
        this.source = source;
        this.predictor = predictor;
        this.columns = columns;
        this.colors = colors;
        this.bitsPerComponent = bitsPerComponent;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private byte[] getData() {
        if (data == null) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads until the source returns 0 or less, so the source must already be positioned
            // at the first compressed byte.
            while ((read = source.read(buffer, 0, buffer.length)) > 0)
                raw.write(buffer, 0, read);
            data = mode == 1 ? unpredict(inflate(raw.toByteArray())) : raw.toByteArray();
        }
        return data;
    }

    // A stream cut short (no end marker or checksum) gives what was inflated so far
    private static byte[] inflate(byte[] input) {
        Inflater inflater = new Inflater();
        inflater.setInput(input);
        ByteArrayOutputStream out = new ByteArrayOutputStream(input.length * 2 + 16);
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                // When inflate returns 0 while it needs more input or a preset dictionary, no
                // further progress is possible. Breaking out here returns the partial output
                // instead of looping forever.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    break;
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            // Corrupt data surfaces as the application's FormatException, carrying the inflater's
            // message.
            throw new app.convert.FormatException(e.getMessage());
        } finally {
            // end frees the inflater's native memory on every path, including the exception path.
            inflater.end();
        }
        return out.toByteArray();
    }

    private byte[] unpredict(byte[] in) {
        if (predictor < 2)
            return in;
        // Whole bytes per pixel, at least one. For example, 3 colors of 8 bits give 3, while 1
        // color of 4 bits gives 0 and is raised to 1.
        int bytesPerPixel = Math.max(1, colors * bitsPerComponent / 8);
        // Bytes per row, rounded up: 10 columns of 1 color at 4 bits give (40 + 7) / 8 = 5.
        int rowLength = (columns * colors * bitsPerComponent + 7) / 8;
        if (predictor == 2) {
            // TIFF: each sample is stored as the difference to the one a pixel before
            for (int row = 0; row + rowLength <= in.length; row += rowLength) {
                if (bitsPerComponent == 8) {
                    // Java byte addition wraps modulo 256, which gives the predictor's modular
                    // sum.
                    for (int i = bytesPerPixel; i < rowLength; i++)
                        in[row + i] += in[row + i - bytesPerPixel];
                } else if (bitsPerComponent == 16) {
                    // 16-bit samples are big-endian pairs added as whole values and truncated to
                    // 16 bits. For example, 0xFF 0xFF plus 0x00 0x02 gives 0x00 0x01.
                    for (int i = bytesPerPixel; i + 1 < rowLength; i += 2) {
                        int value = ((in[row + i] & 0xFF) << 8 | (in[row + i + 1] & 0xFF))
                                + ((in[row + i - bytesPerPixel] & 0xFF) << 8 | (in[row + i - bytesPerPixel + 1] & 0xFF));
                        in[row + i] = (byte) (value >> 8);
                        in[row + i + 1] = (byte) value;
                    }
                }
            }
            return in;
        }
        // PNG: every row starts with its filter type byte
        ByteArrayOutputStream out = new ByteArrayOutputStream(in.length);
        // previous starts as zeros, so the first row's up and upLeft terms are 0.
        byte[] previous = new byte[rowLength];
        byte[] current = new byte[rowLength];
        // Each row takes rowLength + 1 input bytes: the filter byte, then the row.
        for (int offset = 0; offset < in.length; offset += rowLength + 1) {
            int filter = in[offset] & 0xFF;
            // The last row may be short; its missing bytes stay zero for the filter math, and only
            // count bytes are written out.
            int count = Math.min(rowLength, in.length - offset - 1);
            java.util.Arrays.fill(current, (byte) 0);
            System.arraycopy(in, offset + 1, current, 0, Math.max(0, count));
            for (int i = 0; i < rowLength; i++) {
                // left and upLeft are 0 within the row's first pixel.
                int left = i >= bytesPerPixel ? current[i - bytesPerPixel] & 0xFF : 0;
                int up = previous[i] & 0xFF;
                int upLeft = i >= bytesPerPixel ? previous[i - bytesPerPixel] & 0xFF : 0;
                switch (filter) {
                    case 1: current[i] += left; break;
                    case 2: current[i] += up; break;
                    // Average of the decoded left byte and the byte above, rounded down.
                    case 3: current[i] += (left + up) / 2; break;
                    case 4: {
                        int p = left + up - upLeft;
                        int pa = Math.abs(p - left), pb = Math.abs(p - up), pc = Math.abs(p - upLeft);
                        // Paeth predictor: picks the neighbor closest to left + up - upLeft, with
                        // ties going to left, then up. For example, left 10, up 20 and upLeft 15
                        // give p = 15 and distances 5, 5 and 0, so upLeft is chosen.
                        current[i] += pa <= pb && pa <= pc ? left : pb <= pc ? up : upLeft;
                        break;
                    }
                    // Filter 0 and unknown filter types leave the row as stored.
                    default: break;
                }
            }
            out.write(current, 0, Math.max(0, count));
            // Swapping reuses the two buffers; the row just decoded becomes previous for the next
            // row.
            byte[] swap = previous;
            previous = current;
            current = swap;
        }
        return out.toByteArray();
    }

    @Override
    public boolean canRead() {
        return true;
    }

    @Override
    public boolean canSeek() {
        return true;
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public void flush() {
    }

    @Override
    public long getLength() {
        return getData().length;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long value) {
        position = (int) value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        byte[] bytes = getData();
        // At or past the end, n is 0, so read returns 0 rather than -1.
        int n = Math.max(0, Math.min(count, bytes.length - position));
        System.arraycopy(bytes, position, buffer, offset, n);
        position += n;
        return n;
    }

    @Override
    public long seek(long offset, int origin) {
        // Origin 0 counts from the start, 1 from the current position, and any other value from
        // the decoded length, which triggers decoding.
        long base = origin == 0 ? 0 : origin == 1 ? position : getLength();
        position = (int) (base + offset);
        return position;
    }

    @Override
    public void setLength(long value) {
        throw new NotSupportedException();
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        throw new NotSupportedException();
    }
}
