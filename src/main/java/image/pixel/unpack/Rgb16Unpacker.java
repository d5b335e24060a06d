/*
 * Unpacks 16-bit little-endian pixels into opaque ARGB ints. The pixels are read as 5-5-5 or 5-6-5
 * channels, depending on the header flag taken at construction. Each channel is scaled to 0-255
 * and rounded, each input row starts at y times stride, and output is packed row after row.
 */
package image.pixel.unpack;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.MathOps;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;
import a.a.a.x5.b.a.convert.ValueConverter;

public class Rgb16Unpacker extends AbstractRasterDecoder
{
    //region Private fields

    private final boolean rgb565;

    //endregion

    //region Constructors

    public Rgb16Unpacker(BmpImage header, SeekableStream stream, ContentState state)
    {
        // No palette is passed, because the colors come straight from the pixel bits.
        super(header, stream, null, state);

        rgb565 = header.isRgb565();
    }

    //endregion

    //region Overrides

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        int offset = 0;
        if (!rgb565)
        {
            areaToDecode = areaToDecode.copy();
            int width = areaToDecode.width();
            int height = areaToDecode.height();

            // 5-5-5 layout, each channel scaled up to 8 bits
            for (int y = 0; y < height; y++)
            {
                int rowOffset = y * stride;
                for (int x = 0; x < width; x++)
                {
                    // The low byte comes first, so bytes 0x1F then 0x7C give pixel 0x7C1F.
                    int pixel = (row[rowOffset] & 0xFF) | ((row[rowOffset + 1] & 0xFF) << 8);
                    rowOffset += 2;
                    // The mask keeps bits 10 to 14, so bit 15 plays no part. A 5-bit value of 16
                    // scales to about 131.6 and rounds to 132, and 31 gives 255.
                    int r = ValueConverter.doubleToInt(MathOps.rint(((pixel & 0x7c00) >> 10) * (255.0 / 31)));
                    int g = ValueConverter.doubleToInt(MathOps.rint(((pixel & 0x03e0) >> 5) * (255.0 / 31)));
                    int b = ValueConverter.doubleToInt(MathOps.rint((pixel & 0x001f) * (255.0 / 31)));
                    buffer[offset++] = 0xFF000000 | (r << 16) | (g << 8) | b;
                }
            }
        }
        else
        {
            areaToDecode = areaToDecode.copy();
            int width = areaToDecode.width();
            int height = areaToDecode.height();

            // 5-6-5 layout, each channel scaled up to 8 bits
            for (int y = 0; y < height; y++)
            {
                int rowOffset = y * stride;
                for (int x = 0; x < width; x++)
                {
                    int pixel = (row[rowOffset] & 0xFF) | ((row[rowOffset + 1] & 0xFF) << 8);
                    rowOffset += 2;
                    int r = ValueConverter.doubleToInt(MathOps.rint(((pixel & 0xf800) >> 11) * (255.0 / 31)));
                    // Green has six bits here, so it is scaled by 255/63. 63 maps to 255, and 32
                    // gives about 129.5, which rounds to 130.
                    int g = ValueConverter.doubleToInt(MathOps.rint(((pixel & 0x07e0) >> 5) * (255.0 / 63)));
                    int b = ValueConverter.doubleToInt(MathOps.rint((pixel & 0x001f) * (255.0 / 31)));
                    buffer[offset++] = 0xFF000000 | (r << 16) | (g << 8) | b;
                }
            }
        }
    }

    //endregion

    //region Public methods

    public boolean isRgb565()
    {
        return rgb565;
    }

    //endregion
}
