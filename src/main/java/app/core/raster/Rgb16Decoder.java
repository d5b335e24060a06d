/*
 * Packs each ARGB pixel of the region into two bytes of 5-5-5 colour, with every row starting at a
 * multiple of rowBytes; no palette is used, so null is passed for it.
 */
package app.core.raster;

import app.bmp.BmpImage;
import app.bmp.IndexedRasterDecoder;
import app.bmp.RowLayout;
import app.imaging.IntRect;
import app.imaging.SeekableStream;

/**
 * Writes 16-bit pixels: 5 bits each of red, green and blue (x RRRRR GGGGG BBBBB), low byte first.
 */
public class Rgb16Decoder extends IndexedRasterDecoder {

    public Rgb16Decoder(BmpImage header, SeekableStream stream) {
        super(header, stream, null);
    }

    @Override
    protected void decodePixels(byte[] bytes, int[] pixels, IntRect region, RowLayout layout) {
        int width = region.width();
        for (int y = 0; y < region.height(); y++) {
            int pos = y * layout.rowBytes;
            for (int x = 0; x < width; x++) {
                int argb = pixels[y * width + x];
                // Keeps the top five bits of each channel and drops alpha: 0xFFFF8000 gives 31 <<
                // 10 | 16 << 5 = 0x7E00, written as 0x00 and then 0x7E.
                int value = ((argb >> 19) & 0x1F) << 10 | ((argb >> 11) & 0x1F) << 5 | ((argb >> 3) & 0x1F);
                bytes[pos++] = (byte) value;
                bytes[pos++] = (byte) (value >> 8);
            }
        }
    }
}
