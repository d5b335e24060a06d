/*
 * Compresses decoded image rows with PackBits and emits them strip by strip. On its first call,
 * decodeInts builds a decoder and a row writer. The decoder passes raw row bytes to
 * StripRowWriter, which hands them to PackBitsEncoder for compression into a buffer. As row counts
 * arrive, the writer flushes each completed strip to the listener and starts a new buffer.
 * decodeBytes is not supported.
 */
package a.a.a.x5.b.a.rle;

import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.StateListener;
import a.a.a.x5.b.a.array.MathOps;
import app.buffer.api.Flushable;
import app.convert.NotSupportedException;
import app.error.FormatException;
import app.chart.settings.ImageFileDirectory;

public class PackBitsStripLoader
    extends PixelDecoder
{
    private StripRowWriter rowWriter;
    private ImageDataDecoder decoder;

    public PackBitsStripLoader(ImageFileDirectory directory, int width, int height)
    {
        super(directory, width, height);
    }

    @Override
    public void decodeBytes(byte[] data, IntRect bounds, StateListener listener, RenderSettings settings)
    {
        throw new NotSupportedException();
    }

    @Override
    public void decodeInts(int[] data, IntRect bounds, StateListener listener)
    {
        // The decoder and writer are created once and reused, so the listener from the first call
        // receives the output of every later call.
        if (this.decoder == null)
        {
            int stride = this.getPixelStride();
            this.decoder = createDecoder(this.getOptions(), this.getDefaultRed(), this.getDefaultGreen(), stride);
            PackBitsStripLoader.PackBitsEncoder encoder = new PackBitsStripLoader.PackBitsEncoder(listener, stride, this.getOptions().getTotalBitsPerPixel(), this.getDefaultRed());
            encoder.reset();
            this.rowWriter = new StripRowWriter(encoder, this.getDefaultGreen(), stride);
        }

        this.decoder.decodeInts(data, this.rowWriter);
    }

    static final class PackBitsEncoder
    {
        private final StateListener listener;
        private final int capacity;
        private final int rowBytes;
        private byte[] buffer;
        private int position;

        public PackBitsEncoder(StateListener listener, int rowCount, int bitsPerPixel, int width)
        {
            this.listener = listener;
            // Bytes per row are rounded up to whole bytes, one header byte is added per started
            // 128 bytes, and the sum is multiplied by the row count. For example, 24 bits × 10
            // pixels gives 30 bytes plus 1 header byte, so 31 bytes per row.
            int bytesPerRow = (bitsPerPixel * width + 7) / 8;
            int headerBytes = (bytesPerRow + 127) / 128;
            this.capacity = (bytesPerRow + headerBytes) * rowCount;
            this.rowBytes = bytesPerRow;
        }

        /**
         * Starts an empty buffer and discards earlier bytes, so flushRun must come first if those
         * bytes are to reach the listener.
         */
        public final void reset()
        {
            this.buffer = new byte[this.capacity];
            this.position = 0;
        }

        /**
         * Hands over the bytes written since the last reset, together with a row count; it does
         * not clear the buffer.
         */
        public final void flushRun(int rows)
        {
            this.listener.writeBytes(this.buffer, this.position);
            this.listener.onIndexChanged(rows);
        }

        // PackBits: a negative header marks a repeated byte, a non-negative header a literal run
        public final void encode(byte[] row, int length)
        {
            // length must be a whole number of rows and at least one row. Rows are compressed back
            // to back from position. Any remainder, including an empty input, ends in
            // FormatException after encoding.
            int rowStart = 0;

            do
            {
                int last = this.rowBytes + rowStart - 1;
                int beforeLast = last - 1;
                int index = rowStart;
                byte[] output = this.buffer;
                int outPos = this.position;

                while (index <= last)
                {
                    byte first = row[index];

                    int repeat;
                    // A run of up to 127 equal bytes becomes header -(n-1) followed by the byte:
                    // 7, 7, 7 gives -2, 7.
                    for (repeat = 1; repeat < 127 && index < last; ++repeat)
                    {
                        if ((255 & row[index]) != (255 & row[index + 1]))
                        {
                            break;
                        }

                        ++index;
                    }

                    if (repeat > 1)
                    {
                        ++index;
                        int valuePos = outPos + 1;
                        output[outPos] = (byte) - (repeat - 1);
                        outPos = valuePos + 1;
                        output[valuePos] = first;
                    }

                    // the literal bytes follow a header byte kept at outPos
                    int literal;
                    int literalEnd = outPos;
                    // Bytes join the literal run, up to 128 of them, while the next byte differs
                    // or the one after it does. The header slot at outPos is filled afterwards
                    // with the count minus one.
                    for (literal = 0; literal < 128 && (index < last && (255 & row[index]) != (255 & row[index + 1]) || index < beforeLast && (255 & row[index]) != (255 & row[index + 2])); ++literal)
                    {
                        ++literalEnd;
                        output[literalEnd] = row[index++];
                    }

                    if (literal > 0)
                    {
                        output[outPos] = (byte)(literal - 1);
                        ++literalEnd;
                    }

                    // A lone final byte either extends the open literal run by raising its header,
                    // or gets its own header 0. For the two-byte row 5, 9, the 5 becomes a
                    // one-byte literal, then the 9 is appended and the header raised to 1, giving
                    // 1, 5, 9.
                    if (index == last)
                    {
                        if (literal > 0 && literal < 128)
                        {
                            ++output[outPos];
                            output[literalEnd] = row[index++];
                            outPos = literalEnd + 1;
                        }
                        else
                        {
                            output[literalEnd] = 0;
                            output[literalEnd + 1] = row[index++];
                            outPos = literalEnd + 2;
                        }
                    }
                    else
                    {
                        // With no literal, literalEnd equals outPos, so the unused header slot is
                        // taken by the next run.
                        outPos = literalEnd;
                    }
                }

                this.position = outPos;
                rowStart += this.rowBytes;
                length -= this.rowBytes;
            }
            while (length >= this.rowBytes);

            if (length != 0)
            {
                throw new FormatException("The strip has corrupt data and cannot be decoded.");
            }
        }
    }

    /**
     * Counts reported rows and flushes the encoder's buffer whenever a strip's row count is
     * reached exactly; a count that skips past zero never flushes.
     */
    static final class StripRowWriter
        implements Flushable, StateListener
    {
        private int stripRows;
        private int remainingRows;
        private int rowsLeftInStrip;
        private final int rowsPerStrip;
        private final PackBitsStripLoader.PackBitsEncoder encoder;
        private final int totalRows;

        public StripRowWriter(PackBitsStripLoader.PackBitsEncoder encoder, int totalRows, int rowsPerStrip)
        {
            this.rowsPerStrip = rowsPerStrip;
            this.encoder = encoder;
            this.totalRows = totalRows;
            // flush sets up the counters and the encoder buffer, so the writer is ready as soon as
            // it is built.
            this.flush();
        }

        @Override
        public final void writeBytes(byte[] data, int length)
        {
            this.encoder.encode(data, length);
        }

        @Override
        public final void flush()
        {
            this.rowsLeftInStrip = this.stripRows = this.rowsPerStrip;
            this.remainingRows = this.totalRows;
            this.encoder.reset();
        }

        @Override
        public final void onIndexChanged(int rows)
        {
            this.rowsLeftInStrip -= rows;
            if (this.rowsLeftInStrip == 0)
            {
                // the strip is complete: hand it on and start the next one
                int stripSize = MathOps.minInt(this.stripRows, this.remainingRows);
                this.encoder.flushRun(stripSize);
                int remaining = this.remainingRows - stripSize;
                this.remainingRows = remaining;
                if (remaining > 0)
                {
                    this.rowsLeftInStrip = MathOps.minInt(this.stripRows, remaining);
                    this.encoder.reset();
                }
            }
        }

        @Override
        public final void onFinished()
        {
            // Subtracts a whole strip's worth of rows, so it flushes only if the current strip's
            // counter still holds a full strip.
            this.onIndexChanged(this.stripRows);
        }
    }
}
