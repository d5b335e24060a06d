/*
 * Declares color mode 3 at 16 bits per channel (Short.SIZE) and gives each reader a new
 * Channel16Writer; compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Channel16Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Channel16Writer}.
 */
public class Codec3Factory extends CodecFactoryBase {

    public Codec3Factory(RawReaderFactory source) {
        super((short) 3, Short.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Channel16Writer();
    }
}
