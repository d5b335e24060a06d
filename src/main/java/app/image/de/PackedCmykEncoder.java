/*
 * Reads one pixel of four little-endian 16-bit channels, stored as blue, green, red, alpha, and
 * returns it as a packed ARGB int. Each color channel is combined with both alpha bytes and passed
 * to Bits.expandExact; when that throws IllegalStateException, the channel goes through
 * Bits.expandFive and is divided by the byte-scaled alpha.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import app.pdf.graphics.ColorInfo;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.Bits;
import app.image.stream.ByteStream;

public class PackedCmykEncoder extends Cmyk16Base
{
    public PackedCmykEncoder(Bitmap2 bitmap, LockRegion region, ColorInfo info)
    {
        super(bitmap, region, info);
    }

    // Each channel is converted exactly where possible, otherwise expanded and divided by alpha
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
        int alpha = Cmyk16Base.scaleToByte(alphaLow, alphaHigh);
        int alphaBits = alphaHigh << 24 | alphaLow << 16;
        int redHighBits = redHigh << 8;
        // Alpha's bytes sit in the top two bytes and the channel's bytes in the low two, so
        // expandExact receives both at once.
        long redPacked = alphaBits | redHighBits | redLow;
        int resultAlpha;
        int red;
        try
        {
            int converted = Bits.expandExact(redPacked);
            // Only red's exact result supplies an alpha, taken from its second byte.
            resultAlpha = converted >> 8 & 255;
            red = converted & 255;
        }
        catch (IllegalStateException ex)
        {
            red = Bits.expandFive(redLow | redHighBits) & 255;
            if (alpha != 0)
            {
                // Scales the channel up by the inverse of alpha: red 64 with alpha 128 becomes
                // 127.
                red = red * 255 / alpha;
            }
            resultAlpha = alpha;
        }

        int greenHighBits = greenHigh << 8;
        long greenPacked = alphaBits | greenHighBits | greenLow;
        int green;
        try
        {
            green = Bits.expandExact(greenPacked) & 255;
        }
        catch (IllegalStateException ex)
        {
            green = Bits.expandFive(greenLow | greenHighBits) & 255;
            if (alpha != 0)
            {
                green = green * 255 / alpha;
            }
            resultAlpha = alpha;
        }

        int blueHighBits = blueHigh << 8;
        long bluePacked = alphaBits | blueHighBits | blueLow;
        int blue;
        try
        {
            blue = Bits.expandExact(bluePacked) & 255;
            // The returned alpha is resultAlpha when blue converts exactly, and the scaled alpha
            // when it falls back.
            alpha = resultAlpha;
        }
        catch (IllegalStateException ex)
        {
            blue = Bits.expandFive(blueHighBits | blueLow) & 255;
            if (alpha != 0)
            {
                blue = blue * 255 / alpha;
            }
        }

        return blue | (alpha << 24 | red << 16 | green << 8);
    }
}
