/*
 * Compresses each gathered strip with java.util.zip.Deflater at the default level, running the
 * horizontal predictor over it first when the options ask for it.
 */
package app.media.core.imaging.formats.internal.rle;

import app.chart.settings.ImageFileDirectory;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/**
 * Writes strips compressed with Deflate (TIFF compression 8 and 32946): a zlib stream per strip,
 * after the horizontal predictor when the directory asks for it.
 */
public class DeflateStripLoader extends CompressingStripLoader {
    private final boolean zlibHeader;

    /**
     * zlibHeader: whether each strip is a zlib stream (header and checksum) rather than raw
     * Deflate data.
     */
    public DeflateStripLoader(ImageFileDirectory directory, int width, int height, boolean zlibHeader) {
        super(directory, width, height);
        this.zlibHeader = zlibHeader;
    }

    @Override
    protected byte[] compress(byte[] strip, int length, int rows) {
        // The predictor comes from the directory options, not from a setter, and it changes the
        // strip in place before compression.
        if (getOptions().getPredictor() == 2) {
            applyPredictor(strip, length);
        }
        // Deflater's nowrap flag is the inverse of zlibHeader: true gives raw Deflate data with no
        // header or checksum.
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, !zlibHeader);
        try {
            deflater.setInput(strip, 0, length);
            deflater.finish();
            // The output buffer is presized to half the input, at least 64 bytes, and grows as
            // needed.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, length / 2));
            byte[] buffer = new byte[8192];
            // Because finish() was called, deflate keeps draining output until the whole stream,
            // including its end, is written.
            while (!deflater.finished()) {
                int n = deflater.deflate(buffer);
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // end() frees the Deflater's native memory even when compression throws.
            deflater.end();
        }
    }
}
