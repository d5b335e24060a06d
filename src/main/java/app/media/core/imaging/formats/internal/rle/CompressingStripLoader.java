/*
 * Turns int pixels into strips of packed sample bytes and compresses each strip as a whole.
 * decodeInts hands the decoder, built once in the constructor, a StripSink wrapped around the
 * caller's listener. The decoder pushes packed bytes through writeBytes and reports each finished
 * strip's row count through onIndexChanged, at which point the sink calls the subclass's compress
 * on the gathered bytes. Subclasses call applyPredictor from compress, and it reads the layout
 * setters at that moment, so they must be set before the first strip ends.
 */
package app.media.core.imaging.formats.internal.rle;

import a.a.a.x5.b.a.rle.PixelDecoder;
import app.buffer.api.Flushable;
import app.chart.settings.ImageFileDirectory;
import app.convert.NotSupportedException;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.StateListener;

import java.util.Arrays;

/**
 * Packs pixels into the directory's sample layout strip by strip and hands each finished strip to
 * the listener compressed: the bytes of a strip are gathered until its end is reported, then
 * compressed as a whole.
 */
abstract class CompressingStripLoader extends PixelDecoder {
    private final ImageDataDecoder decoder;
    private int samplesPerPixel = 1;
    private int bitsPerSample = 8;
    private int rowBytes;

    protected CompressingStripLoader(ImageFileDirectory directory, int width, int height) {
        super(directory, width, height);
        // The decoder is built from the directory options and the pixel stride, and every
        // decodeInts call shares it.
        this.decoder = PixelDecoder.createDecoder(this.getOptions(), width, height, this.getPixelStride());
        // The default row size rounds bits up to whole bytes: 24 bits per pixel at width 10 gives
        // (240 + 7) / 8 = 30 bytes. setRowBytes overrides it.
        this.rowBytes = (this.getBitsPerPixel() * width + 7) / 8;
    }

    public final void setSamplesPerPixel(int value) {
        this.samplesPerPixel = value;
    }

    public final void setBitsPerSample(int value) {
        this.bitsPerSample = value;
    }

    /** The bytes of one row of samples, which the predictor works on. */
    public final void setRowBytes(int value) {
        this.rowBytes = value;
    }

    protected final int getSamplesPerPixel() {
        return samplesPerPixel;
    }

    protected final int getBitsPerSample() {
        return bitsPerSample;
    }

    protected final int getRowBytes() {
        return rowBytes;
    }

    /** The compressed form of the first length bytes of strip, which holds rows rows. */
    protected abstract byte[] compress(byte[] strip, int length, int rows);

    /**
     * Applies the horizontal differencing predictor (TIFF 6.0, section 14) in place: each sample
     * becomes its difference from the same sample of the pixel to its left, row by row.
     */
    protected final void applyPredictor(byte[] strip, int length) {
        // Zero or negative settings are raised to 1 so the loops always advance.
        int stride = Math.max(1, rowBytes);
        int step = Math.max(1, samplesPerPixel);
        // Only whole rows are differenced, and a trailing partial row is left as it is. Each row
        // is walked right to left so that the left neighbour read is still its original value.
        for (int row = 0; row + stride <= length; row += stride) {
            if (bitsPerSample == 16) {
                // 16-bit samples are read as big-endian pairs, and the first pixel of each row is
                // kept. For one grey sample, 0x0100 then 0x0105 becomes 0x0100, 0x0005.
                int pixelBytes = step * 2;
                for (int i = stride - 2; i >= pixelBytes; i -= 2) {
                    int p = row + i;
                    int value = ((strip[p] & 0xFF) << 8 | (strip[p + 1] & 0xFF))
                            - ((strip[p - pixelBytes] & 0xFF) << 8 | (strip[p - pixelBytes + 1] & 0xFF));
                    strip[p] = (byte) (value >> 8);
                    strip[p + 1] = (byte) value;
                }
            } else {
                // Any other bit depth is differenced byte by byte with wrap-around: RGB bytes
                // 10,20,30,12,25,31 become 10,20,30,2,5,1.
                for (int i = stride - 1; i >= step; i--) {
                    strip[row + i] = (byte) (strip[row + i] - strip[row + i - step]);
                }
            }
        }
    }

    @Override
    public void decodeBytes(byte[] data, IntRect bounds, StateListener listener, RenderSettings settings) {
        // Only int pixels are accepted; byte input is refused outright.
        throw new NotSupportedException();
    }

    @Override
    public void decodeInts(int[] data, IntRect bounds, StateListener listener) {
        // With null data nothing is decoded and the listener hears nothing, not even onFinished.
        if (data != null) {
            this.decoder.decodeInts(data, new StripSink(listener));
        }
    }

    /**
     * Gathers the bytes of a strip and, once its row count arrives, sends the listener the
     * compressed strip and the row count.
     */
    private final class StripSink implements Flushable, StateListener {
        private final StateListener target;
        /**
         * The array starts at 4096 bytes and is kept across strips, so past length it may still
         * hold bytes of an earlier strip.
         */
        private byte[] strip = new byte[4096];
        private int length;

        StripSink(StateListener target) {
            this.target = target;
        }

        @Override
        public void writeBytes(byte[] data, int count) {
            // The buffer grows to twice its size or to exactly what is needed, whichever is
            // larger: at 4096 with 4000 held and 200 arriving, it becomes 8192.
            if (length + count > strip.length) {
                strip = Arrays.copyOf(strip, Math.max(strip.length * 2, length + count));
            }
            System.arraycopy(data, 0, strip, length, count);
            length += count;
        }

        @Override
        public void flush() {
            length = 0;
        }

        @Override
        public void onIndexChanged(int rows) {
            // compress may change the first length bytes in place, as the predictor does; this is
            // harmless because they are discarded right after.
            byte[] compressed = compress(strip, length, rows);
            // The compressed bytes go out before the row count, so the target has a strip's data
            // before it learns that the strip ended.
            target.writeBytes(compressed, compressed.length);
            target.onIndexChanged(rows);
            // Resetting length makes the next strip start empty.
            flush();
        }

        @Override
        public void onFinished() {
            target.onFinished();
        }
    }
}
