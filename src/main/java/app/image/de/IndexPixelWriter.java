/*
 * Packs one pixel per call for a Converter: it reads the next value from the short input and lets
 * the Int32Base encoder write it to the output.
 */
package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

final class IndexPixelWriter implements Converter.PixelPacker
{
    private Int32Base encoder;

    IndexPixelWriter(Int32Base encoder)
    {
        this.encoder = encoder;
    }

    @Override
    public final void apply(ShortStream input, ByteStream output)
    {
        int value = input.readShort();
        this.encoder.writePixel(value, output);
    }
}
