/*
 * Declares color mode 1 at 16 bits per channel (Short.SIZE) and gives each reader a new
 * Gray16Writer; compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Gray16Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Gray16Writer}.
 */
public class Codec1Factory extends CodecFactoryBase {

    public Codec1Factory(RawReaderFactory source) {
        super((short) 1, Short.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Gray16Writer();
    }
}
