/*
 * Holds an optional decoder function; callers check hasDecoder before decode, because decode calls
 * the function directly and a null decoder throws NullPointerException.
 */
package lib.docs.engine.core.export.pdf.images;

import app.fonts.render.ImageBuffer;
import java.util.function.Function;

/**
 * How the PDF writer turns an image's bytes into pixels: by default the bytes are decoded as they
 * are; a decoder given here is used instead (e.g. for a format that must be rasterised first).
 */
public final class ImageDecodeOptions {
    private final Function<byte[], ImageBuffer> decoder;

    /**
     * Null is accepted and means no decoder.
     */
    public ImageDecodeOptions(Function<byte[], ImageBuffer> decoder) {
        this.decoder = decoder;
    }

    public boolean hasDecoder() {
        return decoder != null;
    }

    public ImageBuffer decode(byte[] data) {
        return decoder.apply(data);
    }
}
