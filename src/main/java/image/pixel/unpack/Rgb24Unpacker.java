/*
 * Unpacks 24-bit pixels stored as blue, green, red into opaque ARGB ints, packed row after row
 * into the buffer.
 */
package image.pixel.unpack;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;

public class Rgb24Unpacker extends AbstractRasterDecoder
{
    //region Constructors

    public Rgb24Unpacker(BmpImage header, SeekableStream stream, ContentState state)
    {
        super(header, stream, null, state);
    }

    //endregion

    //region Public methods

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        int width = areaToDecode.width();
        int height = areaToDecode.height();

        int offset = 0;
        for (int y = 0; y < height; y++)
        {
            // Each input row restarts at y times stride, so any padding after a row's pixel bytes
            // is skipped.
            int rowOffset = y * stride;
            for (int x = 0; x < width; x++)
            {
                int b = row[rowOffset++] & 0xFF;
                int g = row[rowOffset++] & 0xFF;
                int r = row[rowOffset++] & 0xFF;

                // Example: bytes 10, 20, 30 give 0xFF1E140A.
                buffer[offset++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    //endregion
}
