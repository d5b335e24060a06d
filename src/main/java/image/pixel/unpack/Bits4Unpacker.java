/*
 * Unpacks 4-bit-per-pixel rows into palette colors, two pixels per byte with the high nibble
 * first. An odd left edge starts reading at the low nibble of the first byte, and output is packed
 * row after row.
 */
package image.pixel.unpack;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;

public class Bits4Unpacker extends AbstractRasterDecoder
{
    //region Constructors

    public Bits4Unpacker(BmpImage header, SeekableStream stream, PathSegments palette, ContentState state)
    {
        super(header, stream, palette, state);
    }

    //endregion

    //region Public overrides

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        for (int y = 0; y < areaToDecode.height(); y++)
        {
            int bufferOffset = y * areaToDecode.width();
            int rowOffset = y * stride;
            int shift = areaToDecode.left() % 2;

            for (int x = 0; x < areaToDecode.width(); x++)
            {
                // The subtraction runs before the shift. With shift 1, x 0 gives 0, the low nibble
                // of byte 0, and x 1 gives -4, which wraps to 4, the high nibble of byte 1.
                int n = 1 - x % 2 - shift << 2;
                n = n >= 0 ? n : n + 8;
                int idx = (row[rowOffset + ((x + shift) / 2)] & 0xff) >> n & 0x0f;
                buffer[bufferOffset + x] = getPalette().getEnd(idx);
            }
        }
    }

    //endregion

}
