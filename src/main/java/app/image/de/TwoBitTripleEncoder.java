/*
 * Writes each packed RGB pixel as three channels of two bytes each, blue first and then green and
 * red, using ByteTableBase.toShortBytes for every channel. Its pixel packer is an Rgb16Writer.
 */
package app.image.de;

import bitmap.codec.LockRegion;
import a.a.a.x5.b.a.paint.Bitmap2;
import app.image.stream.ByteStream;
import app.image.stream.Converter;

public class TwoBitTripleEncoder extends ByteTableBase
{
    public TwoBitTripleEncoder(Bitmap2 bitmap, LockRegion region)
    {
        super(bitmap, region);
    }

    @Override
    protected final void writePixel(int pixel, ByteStream stream)
    {
        byte red = (byte)(pixel >> 16);
        byte green = (byte)(pixel >> 8);
        byte blue = (byte)pixel;
        // Only the first two bytes of each toShortBytes result are written, so one pixel takes six
        // bytes in the stream.
        byte[] bytes = ByteTableBase.toShortBytes(blue);

        int index;
        for (index = 0; index < 2; ++index)
        {
            stream.writeByte(bytes[index]);
        }

        bytes = ByteTableBase.toShortBytes(green);

        for (index = 0; index < 2; ++index)
        {
            stream.writeByte(bytes[index]);
        }

        bytes = ByteTableBase.toShortBytes(red);

        for (index = 0; index < 2; ++index)
        {
            stream.writeByte(bytes[index]);
        }
    }

    @Override
    protected final Converter.PixelPacker createPixelWriter()
    {
        return new Rgb16Writer(this);
    }
}
