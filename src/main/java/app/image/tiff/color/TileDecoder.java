package app.image.tiff.color;

import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.StateListener;
import app.chart.settings.ImageFileDirectory;

/**
 * Contains methods for decoding image data stored in tiles.
 */
public abstract class TileDecoder extends TiffColorConverter {
    /**
     * Initializes a new instance of the <see cref="TileDecoder"/> class.
     *
     * @param options the tiff data directory options
     * @param width   the width in pixels
     * @param height  the height in pixels
     */
    protected TileDecoder(final ImageFileDirectory options, final int width, final int height) {
        // Adds no checks beyond the base constructor, unlike StripDecoder.
        super(options, width, height);
    }

    /**
     * Reads and decodes a tile specified by <paramref name="rect"/> as an array of bytes and writes to a data
     * stream.
     *
     * @param input      an encoded data.
     * @param rect       the tile rectangle.
     * @param onProgress the state listener.
     * @param listener   the render settings.
     */
    public abstract void decodeBytes(byte[] input, IntRect rect, StateListener onProgress, RenderSettings listener);

    /**
     * Reads and decodes a tile specified by <paramref name="rect"/> and writes to an output stream as an array of
     * integers.
     *
     * @param result     the decoded data array.
     * @param rect       the tile rectangle.
     * @param onProgress the state listener.
     */
    public abstract void decodeInts(int[] result, IntRect rect, StateListener onProgress);
}
