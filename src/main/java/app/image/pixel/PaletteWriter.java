package app.image.pixel;

import app.imaging.PathSegments;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.geometry.util.PaletteCache;

/**
 * Represent methods of converting pixels.
 */
public class PaletteWriter implements RowDecoder {
    private PaletteCache quantizer = null;

    public PaletteWriter(PathSegments colorPalette) {
        // A null palette is rejected here, so decode always has a quantizer.
        if (colorPalette == null) throw new NullArgumentException("colorPalette");

        quantizer = new PaletteCache(colorPalette);
    }

    /**
     * Converts an array of 32-bit pixels into an array of 8-bit palette indexes.
     *
     * @param channelIndex Zero-based channel index; ignored by this writer.
     * @param source      Source pixel array.
     * @param offset      Offset of source pixels.
     * @param count       Count of source pixels.
     * @param destination Destination array.
     * @param destByte Destination offset.
     * @param destBit Bit shift of destination offset.
     */
    @Override
    public void decode(int channelIndex, int[]  source, int offset, int count, byte[] destination, int destByte, int destBit) {
        // Writes one byte per pixel; destBit is ignored.
        for (int i = 0; i < count; ++i, ++destByte, ++offset) {
            int color = source[offset];
            // Only the low 8 bits of the palette index are stored.
            destination[destByte] = (byte) quantizer.getColorIndex(color);
        }
    }
}
