package app.image.de;

import app.image.stream.ByteStream;
import app.image.stream.Converter;
import app.image.stream.ShortStream;

final class IndexPixelWriter implements Converter.PixelPacker
{
    private IndexedEncoder encoder;

    IndexPixelWriter(IndexedEncoder encoder)
    {
        this.encoder = encoder;
    }

    @Override
    public final void pack(ShortStream input, ByteStream output)
    {
        // The value is passed on as a full int, unlike ShortPixelWriter, which narrows it to
        // short.
        int value = input.readValue();
        this.encoder.writePixel(value, output);
    }
}
