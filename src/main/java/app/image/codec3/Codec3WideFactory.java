/*
 * Declares color mode 3 at 32 bits per channel (Float.SIZE) and gives each reader a new
 * Channel32Writer; compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Channel32Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Channel32Writer}.
 */
public class Codec3WideFactory extends CodecFactoryBase {

    public Codec3WideFactory(RawReaderFactory source) {

        super((short) 3, Float.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Channel32Writer();
    }
}
