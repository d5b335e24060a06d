package app.image.tiff.color;

import app.error.FormatException;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.util.ArrayUtils;
import xmp.error.XmpPositionException;
import codec.primitives.PrimitiveReader;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.chart.settings.ImageFileDirectory;

/**
 * Contains methods for decoding image data stored in strips.
 */
public abstract class StripDecoder extends TiffColorConverter {

    /**
     * Initializes a new instance of the <see cref="StripDecoder"/> class.
     *
     * @param options the tiff data directory options
     * @param width   the width in pixels
     * @param height  the height in pixels
     */
    protected StripDecoder(final ImageFileDirectory options, final int width, final int height) {
        super(options, width, height);

        // Runs after the super constructor has set these arrays. Both must be present.
        if (redPrimaries == null || whitePoint == null) {
            throw new FormatException("Cannot read image data. The strip/tile offset counts or strip/tile byte " +
                    "counts were undefined.");
        }

        // The lengths must match exactly; 4 against 3 throws.
        if (redPrimaries.length != whitePoint.length) {
            throw new FormatException("Cannot read image data. The strip/tile offset counts and strip/tile byte counts " +
                    "array lengths are not equal.");
        }
    }

    /**
     * Throws when the given data length exceeds the memory allocation limit of the options.
     *
     * @param dataLength a length of the data.
     */
    public void checkMemoryLimit(final long dataLength) {
        // Only a ratio above 1 throws. The ratio is passed along in the exception.
        final long ratio = ArrayUtils.ceilDiv(dataLength, getOptions().getMaxSize());
        if (ratio > 1) {
            throw new XmpPositionException(StringUtils2.format(
                    "The required amount of memory {0} exceeds memory" +
                            " allocation limit {1} for TIFF reader", dataLength, getOptions().getMaxSize()
            ), ratio);
        }
    }

    /**
     * Reads and decodes the color data specified by <paramref name="rect"/> from a strip
     * and writes to the output.
     *
     * @param reader an input stream.
     * @param rect   a strip rectangle.
     * @param writer an output stream.
     */
    public abstract void decodeStrip(
            final PrimitiveReader reader,
            final IntRect rect,
            final RowWriter writer
    );
}
