/*
 * Unpacks 1-bit-per-pixel rows into palette colors, reading each pixel's bit most significant
 * first. The area's left edge within its byte moves where reading starts, and the bit, 0 or 1,
 * indexes the palette. Output is packed row after row, width ints per row.
 */
package image.pixel.unpack;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;

public class Bits1Unpacker extends AbstractRasterDecoder
{
    //region Constructors

    public Bits1Unpacker(BmpImage header, SeekableStream stream, PathSegments palette, ContentState state)
    {
        super(header, stream, palette, state);
    }

    //endregion

    //region Public methods

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        int height = areaToDecode.height();
        int width = areaToDecode.width();

        PathSegments palette = getPalette();

        for (int y = 0; y < height; y++)
        {
            int bufferOffset = y * width;
            int rowOffset = y * stride;
            int shift = areaToDecode.left() % 8;

            for (int x = 0; x < width; x++)
            {
                // Example with left 3: x 0 reads bit 4 of byte 0, while x 5 gives -1, which wraps
                // to bit 7 of byte 1.
                int bitShift = 7 - x % 8 - shift;
                bitShift = bitShift >= 0 ? bitShift : bitShift + 8;
                buffer[bufferOffset + x] = palette.getEnd((row[rowOffset + ((x + shift) / 8)] & 0xff) >> bitShift & 0x01);
            }
        }
    }

    //endregion
}
