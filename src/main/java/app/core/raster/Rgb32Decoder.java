/*
 * Writes each ARGB pixel of the region as four bytes, blue first and alpha last, with every row
 * starting at a multiple of rowBytes; no palette is passed.
 */
package app.core.raster;

import app.bmp.BmpImage;
import app.bmp.IndexedRasterDecoder;
import app.bmp.RowLayout;
import app.imaging.IntRect;
import app.imaging.SeekableStream;

/**
 * Writes 32-bit pixels as blue, green, red and alpha bytes.
 */
public class Rgb32Decoder extends IndexedRasterDecoder {

    public Rgb32Decoder(BmpImage header, SeekableStream stream) {
        super(header, stream, null);
    }

    @Override
    protected void decodePixels(byte[] bytes, int[] pixels, IntRect region, RowLayout layout) {
        int width = region.width();
        for (int y = 0; y < region.height(); y++) {
            int pos = y * layout.rowBytes;
            for (int x = 0; x < width; x++) {
                int argb = pixels[y * width + x];
                bytes[pos++] = (byte) argb;
                bytes[pos++] = (byte) (argb >> 8);
                bytes[pos++] = (byte) (argb >> 16);
                // The unsigned shift puts alpha in the low byte: 0x80112233 gives 0x33, 0x22, 0x11
                // and 0x80.
                bytes[pos++] = (byte) (argb >>> 24);
            }
        }
    }
}
