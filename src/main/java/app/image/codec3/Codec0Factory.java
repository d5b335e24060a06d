/*
 * Declares color mode 0 at one bit per channel and gives each reader a new MonoBitWriter;
 * compression and the wrapping reader come from the given source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.MonoBitWriter;
import app.imaging.PathSegments;

/**
 * Factory for {@link MonoBitWriter}.
 */
public class Codec0Factory extends CodecFactoryBase {

    public Codec0Factory(RawReaderFactory source) {

        super((short) 0, 1, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new MonoBitWriter();
    }
}
