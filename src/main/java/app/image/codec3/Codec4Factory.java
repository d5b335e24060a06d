/*
 * Declares color mode 4 at 16 bits per channel, using the same Channel16Writer decoder as mode 3;
 * compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Channel16Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Channel16Writer}.
 */
public class Codec4Factory extends CodecFactoryBase {

    public Codec4Factory(RawReaderFactory source) {

        super((short) 4, Short.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Channel16Writer();
    }
}
