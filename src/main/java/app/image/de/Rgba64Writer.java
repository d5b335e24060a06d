package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

/**
 * Writes four 16-bit samples as little-endian words
 * 
 */
final class Rgba64Writer implements Converter.PixelPacker
{
    Rgba64Writer(Short16TableBase parent)
    {
    }

    /**
     * Reads four samples, writes them in the order third, second, first, fourth
     */
    @Override
    public final void apply(ShortStream graphics, ByteStream data)
    {
        // The names follow read order only. Each value is written low byte first, so green 0x1234
        // gives bytes 34 12, and bits above 16 are dropped.
        int alpha = graphics.readShort();
        int red = graphics.readShort();
        int green = graphics.readShort();
        int blue = graphics.readShort();
        data.writeByte((byte)green);
        data.writeByte((byte)(green >> 8));
        data.writeByte((byte)red);
        data.writeByte((byte)(red >> 8));
        data.writeByte((byte)alpha);
        data.writeByte((byte)(alpha >> 8));
        data.writeByte((byte)blue);
        data.writeByte((byte)(blue >> 8));
    }
}
