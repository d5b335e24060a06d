package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

/**
 * Reads 32-bit pixels from bytes
 * 
 */
final class Rgb24Unpacker implements Converter.PixelPacker
{
    Rgb24Unpacker(Abgr32Decoder parent)
    {
    }

    /**
     * Four bytes, lowest first, into one 32-bit pixel
     */
    @Override
    public final void apply(ShortStream graphics, ByteStream data)
    {
        // Bytes are read lowest first, so 01 02 03 04 gives 0x04030201. A fourth byte of 0x80 or
        // above makes the value negative.
        int value = data.readByte() & 0xFF;
        value |= ((data.readByte() & 0xFF) << 8);
        value |= ((data.readByte() & 0xFF) << 16);
        value |= ((data.readByte() & 0xFF) << 24);
        graphics.writeShort(value);
    }
}
