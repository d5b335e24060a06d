/*
 * Packs one pixel per call for a Converter: it reads the next value, narrows it to a short and
 * hands it to the ShortWriterBase encoder's writePixel.
 */
package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

final class ShortPixelWriter implements Converter.PixelPacker
{
    private ShortWriterBase encoder;

    ShortPixelWriter(ShortWriterBase encoder)
    {
        this.encoder = encoder;
    }

    @Override
    public final void apply(ShortStream input, ByteStream output)
    {
        short value = (short)input.readShort();
        this.encoder.writePixel(value, output);
    }
}
