/*
 * Picks the IndexedRasterDecoder subclass for a BMP header's bit count, after checking the
 * compression.
 */
package app.bmp;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.UnsupportedFormatException;
import app.core.raster.Indexed1Decoder;
import app.core.raster.Indexed4Decoder;
import app.core.raster.Indexed8Decoder;
import app.core.raster.Rgb16Decoder;
import app.core.raster.Rgb24Decoder;
import app.core.raster.Rgb32Decoder;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;

public final class IndexedRasterDecoderFactory {
    public static IndexedRasterDecoder create(final SeekableStream stream, final BmpImage header, final PathSegments palette) {
        // Accepted compression codes are 0 (RGB), RLE as reported by the header, and 3
        // (bitfields); anything else throws before the bit count is looked at.
        if (header.getCompression() != 0L && !header.isRle() && header.getCompression() != 3L) {
            throw new UnsupportedFormatException("Compression other than RGB, RLE4, Bitfields and RLE8 currently is not supported at the moment.");
        }
        IndexedRasterDecoder result = null;
        // The 1-, 4- and 8-bit decoders receive the palette and the 16-, 24- and 32-bit ones do
        // not; any other count, including 2, throws with the count in the message.
        switch (header.getBitCount()) {
            case 1: {
                result = new Indexed1Decoder(header, stream, palette);
                break;
            }
            case 4: {
                result = new Indexed4Decoder(header, stream, palette);
                break;
            }
            case 8: {
                result = new Indexed8Decoder(header, stream, palette);
                break;
            }
            case 16: {
                result = new Rgb16Decoder(header, stream);
                break;
            }
            case 24: {
                result = new Rgb24Decoder(header, stream);
                break;
            }
            case 32: {
                result = new Rgb32Decoder(header, stream);
                break;
            }
            default: {
                throw new UnsupportedFormatException(StringUtil.formatMessage("The requested {0} bits count is not supported.", header.getBitCount()));
            }
        }
        return result;
    }
}
