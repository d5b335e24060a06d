/*
 * Writes each ARGB pixel of the region as three bytes, blue first, with every row starting at a
 * multiple of rowBytes; no palette is passed.
 */
package app.core.raster;

import app.bmp.BmpImage;
import app.bmp.IndexedRasterDecoder;
import app.bmp.RowLayout;
import app.imaging.IntRect;
import app.imaging.SeekableStream;

/**
 * Writes 24-bit pixels as blue, green and red bytes.
 */
public class Rgb24Decoder extends IndexedRasterDecoder {

    public Rgb24Decoder(BmpImage header, SeekableStream stream) {
        super(header, stream, null);
    }

    @Override
    protected void decodePixels(byte[] bytes, int[] pixels, IntRect region, RowLayout layout) {
        int width = region.width();
        for (int y = 0; y < region.height(); y++) {
            int pos = y * layout.rowBytes;
            for (int x = 0; x < width; x++) {
                int argb = pixels[y * width + x];
                // Alpha is dropped: for 0x80112233 the bytes are 0x33, 0x22 and 0x11.
                bytes[pos++] = (byte) argb;
                bytes[pos++] = (byte) (argb >> 8);
                bytes[pos++] = (byte) (argb >> 16);
            }
        }
    }
}
