/*
 * Declares color mode 2 at 8 bits per channel and builds a PaletteWriter from the path passed to
 * createReader; compression and reader type come from the source.
 */
package app.image.codec3;

import a.a.a.x5.b.a.layout.RawReaderFactory;
import a.a.a.x5.b.a.layout.RowDecoder;
import app.image.pixel.PaletteWriter;
import app.imaging.PathSegments;

/**
 * Factory for {@link PaletteWriter}.
 */
public class Codec2Factory extends CodecFactoryBase {

    public Codec2Factory(RawReaderFactory source) {
        super((short) 2, Byte.SIZE, source);
    }

    @Override
    protected final RowDecoder createImpl(PathSegments header) {

        return new PaletteWriter(header);
    }
}
