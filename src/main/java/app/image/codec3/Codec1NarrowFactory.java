/*
 * Declares color mode 1 at 8 bits per channel (Byte.SIZE) and gives each reader a new Gray8Writer;
 * compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Gray8Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Gray8Writer}.
 */
public class Codec1NarrowFactory extends CodecFactoryBase {

    public Codec1NarrowFactory(RawReaderFactory source) {

        super((short) 1, Byte.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Gray8Writer();
    }
}
