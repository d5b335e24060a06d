/*
 * Builds a map from each codec's GUID to that codec once, at class load, and returns the codec
 * whose GUID matches the given format's GUID.
 */
package image.codec;

import app.collections.Attributes;
import app.pdf.graphics.ColorModel2;
import app.imaging.bitmask.ImageFormat;

public final class CodecRegistry {
    private static final Attributes codecs = new Attributes();

    static {
        for (ColorModel2 codec : ColorModel2.getAll()) {
            codecs.put(codec.getGuid(), codec);
        }
    }

    public static ColorModel2 getCodec(ImageFormat format) {
        return (ColorModel2) codecs.get(format.getGuid());
    }
}
