/*
 * Builds a strip TileDecoder from the TIFF compression code in the directory options and sets it
 * up from the same options. The codes follow the TIFF Compression tag: 1 is none, 2 to 4 are CCITT
 * fax, 5 is LZW, 6 and 7 are JPEG, 8 and 32946 are Deflate, and 32773 is PackBits. Only the
 * Deflate and LZW loaders receive sample layout settings.
 */
package app.image.tiff.color;

import app.fax.tasks.BitFlags;
import a.a.a.x5.b.a.array.StringUtils2;
import app.convert.ArgumentOutOfRangeException;
import app.media.core.imaging.formats.internal.rle.DeflateStripLoader;
import app.media.core.imaging.formats.internal.rle.FaxStripLoader;
import app.media.core.imaging.formats.internal.rle.JpegStripLoader;
import app.media.core.imaging.formats.internal.rle.LzwStripLoader;
import a.a.a.x5.b.a.rle.PackBitsStripLoader;
import a.a.a.x5.b.a.rle.StripCopyLoader;
import app.chart.settings.ImageFileDirectory;
import a.a.a.x5.tags.CompressionTag;

/**
 * Has methods for initialization of codecs.
 */
public final class DecoderFactory {

    /**
     * Creates a codec for the compression type of the options.
     *
     * @param options the tiff data directory options.
     * @param width   the first dimension size of a decoded data.
     * @param height  the second dimension size of a decoded data.
     * @return the codec.
     */
    public static TileDecoder createStripDecoder(final ImageFileDirectory options, final int width, final int height) {
        final TileDecoder decoder;
        // Both the codec choice and every setter below read from the same options object, so the
        // decoder matches that directory.
        switch (options.getCompression()) {
            case 1:
                decoder = new StripCopyLoader(options, width, height);
                break;
            case 32773:
                decoder = new PackBitsStripLoader(options, width, height);
                break;
            case 8:
            case 32946:
                final DeflateStripLoader ldecoder2;
                decoder = ldecoder2 = new DeflateStripLoader(options, width, height, true);
                // & 0xFFFF keeps the low 16 bits as an unsigned value, so a count read as -1
                // becomes 65535.
                ldecoder2.setSamplesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                // Only the first bits-per-sample entry is read, so every sample is taken to share
                // sample 0's depth, and an empty array throws.
                ldecoder2.setBitsPerSample(options.getBitsPerSample()[0] & 0xFFFF);
                // Row bytes is width times samples per pixel in int arithmetic, so width 100 with
                // 3 samples gives 300.
                ldecoder2.setRowBytes((width * (options.getSamplesPerPixel() & 0xFFFF)));
                break;
            case 5:
                final LzwStripLoader ldecoder;
                decoder = ldecoder = new LzwStripLoader(options, width, height);
                // Only LZW gets the predictor and a fixed bit count of 8.
                ldecoder.setPredictor(options.getPredictor());
                ldecoder.setSamplesPerPixel(options.getSamplesPerPixel() & 0xFFFF);
                ldecoder.setBitsPerSample(options.getBitsPerSample()[0] & 0xFFFF);
                ldecoder.setRowBytes((width * (options.getSamplesPerPixel() & 0xFFFF)));
                ldecoder.setBitCount(8);
                break;
            case 2:
            case 3:
            case 4:
                decoder = new FaxStripLoader(options, width, height);
                break;
            case 6:
            case 7:
                decoder = new JpegStripLoader(options, width, height);
                break;
            // Any other code fails with ArgumentOutOfRangeException, and the message names the
            // code through CompressionTag.
            default:
                throw new ArgumentOutOfRangeException(StringUtils2.concat("codec not supported - Codec #",
                    BitFlags.nameOf(CompressionTag.class, options.getCompression())));
        }

        return decoder;
    }
}
