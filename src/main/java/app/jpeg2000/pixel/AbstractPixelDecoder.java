/*
 * Renders an int-per-pixel bitmap in place through a color-managed conversion. A subclass packs
 * the ints into bytes of its own pixel format. paint converts those bytes to 24-bit RGB, using the
 * stream as the source profile and the loaded sRGB profile as the target, and then to 32-bit RGB.
 * unpackPixels writes the result back into the same int array. Subclasses choose which streams
 * they accept through canDecode and supply a matching getPixelFormat and packPixels.
 */
package app.jpeg2000.pixel;

import app.convert.NullArgumentException;
import app.geometry.util.IccProfiles;
import app.geometry.util.StreamRegistry;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntRect;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.util.tables.Renderer;
import image.pixel.convert.CachedConverter;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;

abstract class AbstractPixelDecoder implements Renderer {

    protected abstract ColorModel2 getPixelFormat();

    protected abstract boolean canDecode(Stream stream);

    protected abstract byte[] packPixels(int[] intPixels);

    /**
     * Default unpacking puts the byte at offset 3 of each pixel group in the top 8 bits and
     * offsets 0, 1 and 2 below it, so bytes 10, 20, 30, FF (hex) become 0xFF102030. bytesPerPixel
     * must be at least 4, and bytePixels must hold intPixels.length groups.
     */
    protected void unpackPixels(int[] intPixels, byte[] bytePixels, int bytesPerPixel) {
        for (int i = 0; i < intPixels.length; ++i) {
            intPixels[i] = (((bytePixels[i * bytesPerPixel + 3] & 0xFF) << 24)
                    | ((bytePixels[i * bytesPerPixel] & 0xFF) << 16)
                    | ((bytePixels[i * bytesPerPixel + 1] & 0xFF) << 8)
                    | (bytePixels[i * bytesPerPixel + 2] & 0xFF));
        }
    }

    @Override
    public void paint(int[] imageBitmap, IntRect layout, Stream stream, ContentState state) {
        // A null or unaccepted stream leaves the bitmap untouched without error; the null-bitmap
        // check runs only for accepted streams.
        if (stream == null || !canDecode(stream)) {
            return;
        }
        if (imageBitmap == null) {
            throw new NullArgumentException("imageBitmap");
        }

        final Stream srgbProfileBytes = IccProfiles.loadSrgbProfile().getStream();

        final byte[] packedSourcePixels = packPixels(imageBitmap);
        final byte[] decodedColors = new byte[imageBitmap.length * ColorModel2.rgb24Bpp().getChannelCount()];

        SeekableStream srgbProfile = null;
        SeekableStream sourceProfile = null;
        final CachedConverter converter = new CachedConverter();
        // Optional state data is handed unchanged to both converters.
        final Object extConvParams = (state != null) ? state.getData() : null;
        converter.initialize(layout.width(), layout.height(), layout.width() * getPixelFormat().getChannelCount(),
                null, getPixelFormat(), layout.copy(),
                null, ColorModel2.rgb24Bpp(), layout.width() * ColorModel2.rgb24Bpp().getChannelCount(),
                0, null, null, 0, extConvParams);
        // Convert the source pixels to 24 bpp RGB using the stream's profile and sRGB
        try {
            sourceProfile = new SeekableStream(stream);
            srgbProfile = new SeekableStream(srgbProfileBytes);
            final boolean fFormatIsCmyk = ColorModel2.sameModel(getPixelFormat(), ColorModel2.cmykDefault());
            converter.configure(sourceProfile, srgbProfile, fFormatIsCmyk, true);
            converter.convert(layout.copy(), packedSourcePixels, 0, decodedColors, 0);
        }
        finally {
            // Both profile streams are released even when configure or convert throws; a stream
            // still null after an early failure is passed as null.
            StreamRegistry.releaseStream(sourceProfile);
            StreamRegistry.releaseStream(srgbProfile);
        }

        final PixelConverter pixelConv = PixelFormatConverter.convert(
                layout.width(), layout.height(), layout.width() * ColorModel2.rgb24Bpp().getChannelCount(),
                null, ColorModel2.rgb24Bpp(), layout.copy(),
                null, ColorModel2.rgb32Bpp(), ColorModel2.rgb32Bpp().getChannelCount() * layout.width(),
                0, null, null, 0, extConvParams);
        final int targetBppCount = ColorModel2.rgb32Bpp().getChannelCount();
        final byte[] decodedBytes = new byte[imageBitmap.length * targetBppCount];

        pixelConv.convert(layout, decodedColors, 0, decodedBytes, 0);
        unpackPixels(imageBitmap, decodedBytes, targetBppCount);
    }
}
