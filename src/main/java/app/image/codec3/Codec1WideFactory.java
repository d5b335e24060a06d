/*
 * Declares color mode 1 at 32 bits per channel (Float.SIZE) and gives each reader a new
 * Gray32Writer; compression and reader type come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.Gray32Writer;
import app.imaging.PathSegments;

/**
 * Factory for {@link Gray32Writer}.
 */
public class Codec1WideFactory extends CodecFactoryBase {

    public Codec1WideFactory(RawReaderFactory source) {
        super((short) 1, Float.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new Gray32Writer();
    }
}
