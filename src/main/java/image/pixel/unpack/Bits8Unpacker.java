/*
 * Unpacks 8-bit rows by looking each byte up as a palette index and writing the colors row after
 * row into the buffer.
 */
package image.pixel.unpack;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;

public class Bits8Unpacker extends AbstractRasterDecoder
{
    //region Constructors

    public Bits8Unpacker(BmpImage header, SeekableStream stream, PathSegments palette, ContentState state)
    {
        super(header, stream, palette, state);
    }

    //endregion

    //region Public methods

    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        int width = areaToDecode.width();
        int height = areaToDecode.height();

        // The output offset runs on across rows, while input restarts at y times stride for each
        // row. Any padding at the end of an input row is therefore skipped, and the output stays
        // gap-free.
        int offset = 0;
        for (int y = 0; y < height; y++)
        {
            int rowOffset = y * stride;
            for (int x = 0; x < width; x++)
            {
                int index = row[rowOffset++] & 0xFF;
                buffer[offset++] = getPalette().getEnd(index);
            }
        }
    }

    //endregion
}
