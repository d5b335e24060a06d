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
        int alpha = graphics.read();
        int red = graphics.read();
        int green = graphics.read();
        int blue = graphics.read();
        data.write((byte)green);
        data.write((byte)(green >> 8));
        data.write((byte)red);
        data.write((byte)(red >> 8));
        data.write((byte)alpha);
        data.write((byte)(alpha >> 8));
        data.write((byte)blue);
        data.write((byte)(blue >> 8));
    }
}
