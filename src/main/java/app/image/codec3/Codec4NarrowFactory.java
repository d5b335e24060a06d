/*
 * Declares color mode 4 at 8 bits per channel (Byte.SIZE) and gives each reader a new
 * Channel8Writer; compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Channel8Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Channel8Writer}.
 */
public class Codec4NarrowFactory extends CodecFactoryBase {

    public Codec4NarrowFactory(RawReaderFactory source) {

        super((short) 4, Byte.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Channel8Writer();
    }
}
