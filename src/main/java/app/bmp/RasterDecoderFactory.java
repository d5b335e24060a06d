/*
 * Picks the AbstractRasterDecoder subclass for a BMP header's bit count and passes the
 * ContentState to each one.
 */
package app.bmp;

import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.UnsupportedFormatException;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import image.pixel.unpack.Bits1Unpacker;
import image.pixel.unpack.Bits4Unpacker;
import image.pixel.unpack.Bits8Unpacker;
import image.pixel.unpack.Rgb16Unpacker;
import image.pixel.unpack.Rgb24Unpacker;
import image.pixel.unpack.Rgb32Unpacker;

public final class RasterDecoderFactory {
    public static AbstractRasterDecoder create(final SeekableStream stream, final BmpImage header, final PathSegments palette, final ContentState pool) {
        // Only compression 0 (RGB) and 3 (bitfields) get through, so RLE headers are refused here.
        if (header.getCompression() != 0L && header.getCompression() != 3L) {
            throw new UnsupportedFormatException("Compression other than RGB or Bitfields currently is not supported at the moment.");
        }
        AbstractRasterDecoder result = null;
        // The 1-, 4- and 8-bit unpackers get the palette and the 16-, 24- and 32-bit ones do not;
        // 2 bits and any other count throw with the count in the message.
        switch (header.getBitCount()) {
            case 1: {
                result = new Bits1Unpacker(header, stream, palette, pool);
                break;
            }
            case 4: {
                result = new Bits4Unpacker(header, stream, palette, pool);
                break;
            }
            case 8: {
                result = new Bits8Unpacker(header, stream, palette, pool);
                break;
            }
            case 16: {
                // Rgb16Unpacker is the type AbstractRasterDecoder.getOptions coerces to when
                // choosing between 5-6-5 and 5-5-5.
                result = new Rgb16Unpacker(header, stream, pool);
                break;
            }
            case 24: {
                result = new Rgb24Unpacker(header, stream, pool);
                break;
            }
            case 32: {
                result = new Rgb32Unpacker(header, stream, pool);
                break;
            }
            default: {
                throw new UnsupportedFormatException(StringUtil.formatMessage("The requested {0} bits count is not supported.", header.getBitCount()));
            }
        }
        return result;
    }
}
