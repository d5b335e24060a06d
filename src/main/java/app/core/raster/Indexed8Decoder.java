/*
 * Overrides decodePixels to write one 8-bit index per pixel into a caller-supplied buffer, row by
 * row, from the region's row-major pixel array.
 */
package app.core.raster;

import app.bmp.BmpImage;
import app.bmp.IndexedRasterDecoder;
import app.bmp.RowLayout;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;

/**
 * Writes 8-bit palette indices: each pixel becomes the index of the nearest palette entry,
 * packed from the highest bits of a byte down, starting at the layout's bit shift on every row.
 */
public class Indexed8Decoder extends IndexedRasterDecoder {
    private static final int BITS = 8;

    public Indexed8Decoder(BmpImage header, SeekableStream stream, PathSegments palette) {
        super(header, stream, palette);
    }

    @Override
    protected void decodePixels(byte[] bytes, int[] pixels, IntRect region, RowLayout layout) {
        PathSegments palette = getPaletteReader();
        int width = region.width();
        int mask = (1 << BITS) - 1;
        for (int y = 0; y < region.height(); y++) {
            int rowStart = y * layout.rowBytes;
            int bit = layout.bitShift;
            for (int x = 0; x < width; x++) {
                // getStart's result is cut to its low eight bits, 0 to 255.
                int index = palette.getStart(pixels[y * width + x]) & mask;
                // With a byte-aligned bitShift the shift is always 0, so each pixel owns one byte;
                // OR-ing still needs the buffer to start zeroed.
                bytes[rowStart + (bit >> 3)] |= (byte) (index << (8 - BITS - (bit & 7)));
                bit += BITS;
            }
        }
    }
}
