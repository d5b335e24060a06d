/*
 * Reads the same eight-byte layout as PackedCmykEncoder, four little-endian 16-bit channels in
 * blue, green, red, alpha order, but converts every color channel with Bits.expandFive alone and
 * never divides by alpha. The result is packed ARGB, with alpha from Cmyk16Base.scaleToByte.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.Bits;
import app.image.stream.ByteStream;

public class PackedFourByteEncoder extends Cmyk16Base
{
    public PackedFourByteEncoder(Bitmap2 bitmap, LockRegion region, ColorInfo info)
    {
        super(bitmap, region, info);
    }

    @Override
    protected final int readSample(ByteStream stream)
    {
        int blueLow = stream.readByte() & 255;
        int blueHigh = stream.readByte() & 255;
        int greenLow = stream.readByte() & 255;
        int greenHigh = stream.readByte() & 255;
        int redLow = stream.readByte() & 255;
        int redHigh = stream.readByte() & 255;
        int alphaLow = stream.readByte() & 255;
        int alphaHigh = stream.readByte() & 255;
        // Each channel keeps only the low byte of the expandFive result.
        int blue = Bits.expandFive(blueLow | blueHigh << 8) & 255;
        int green = Bits.expandFive(greenHigh << 8 | greenLow) & 255;
        int red = Bits.expandFive(redHigh << 8 | redLow) & 255;
        return Cmyk16Base.scaleToByte(alphaLow, alphaHigh) << 24 | red << 16 | green << 8 | blue;
    }
}
