/*
 * Unpacks 32-bit pixels stored as blue, green, red, alpha into ARGB ints. The image may be
 * uncompressed with an info header that is exactly an ImageHeader of size 40. If so, the stored
 * alpha byte is ignored and both pixels and palette entries are made opaque; otherwise the stored
 * alpha is kept.
 */
package image.pixel.unpack;

import app.image.header.ImageHeader;
import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import a.a.a.x5.b.a.array.ArrayUtil;
import app.bmp.AbstractRasterDecoder;
import app.bmp.BmpImage;
import a.a.a.x5.b.a.convert.ValueConverter;

public class Rgb32Unpacker extends AbstractRasterDecoder
{
    //region Constructors

    public Rgb32Unpacker(BmpImage header, SeekableStream stream, ContentState state)
    {
        super(header, stream, null, state);
    }

    //endregion

    //region Public methods

    @Override
    public void onPaletteBytes(byte[] paletteBytes)
    {
        // Uses the same test as decodeRow, and compares the header size as an unsigned 32-bit
        // value.
        if (getHeader().getCompression() == 0L &&
                ArrayUtil.classOf(getHeader().getInfoHeader()) == ValueConverter.typeOf(ImageHeader.class) &&
                (getHeader().getInfoHeader().getSize() & 0xffffffffL) == 40L)
        {
            // Indexes 3, 7, 11 and so on are the fourth byte of each four-byte entry.
            for (int i = 3; i < paletteBytes.length; i += 4)
                paletteBytes[i] = (byte)0xFF; // force opaque
        }
    }

    @Override
    public void decodeRow(int[] buffer, byte[] row, IntRect areaToDecode, int stride)
    {
        int pixelsToDecode = areaToDecode.width() * areaToDecode.height();

        // Input is read as one contiguous run of width times height pixels, with no stride applied
        // between rows.
        int rowOffset = 0, offset = 0;
        if (getHeader().getCompression() == 0L &&
                ArrayUtil.classOf(getHeader().getInfoHeader()) == ValueConverter.typeOf(ImageHeader.class) &&
                (getHeader().getInfoHeader().getSize() & 0xffffffffL) == 40L)
        {
            for (int k = 0; k < pixelsToDecode; k++)
            {
                int b = row[rowOffset++] & 0xFF;
                int g = row[rowOffset++] & 0xFF;
                int r = row[rowOffset++] & 0xFF;
                rowOffset++; // skip unused alpha

                buffer[offset++] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        else
        {
            for (int k = 0; k < pixelsToDecode; k++)
            {
                int b = row[rowOffset++] & 0xFF;
                int g = row[rowOffset++] & 0xFF;
                int r = row[rowOffset++] & 0xFF;
                int a = row[rowOffset++] & 0xFF;

                // Example: bytes 10, 20, 30, 128 give 0x801E140A here, where the branch above
                // would give 0xFF1E140A.
                buffer[offset++] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
    }

    //endregion
}
