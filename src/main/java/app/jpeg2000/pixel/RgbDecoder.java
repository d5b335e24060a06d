/*
 * Feeds 24-bit RGB pixels through the shared paint path for ByteArraySource streams for which
 * StreamUtils.isFlagTwoSet holds. Each int's top byte is kept across the conversion.
 */
package app.jpeg2000.pixel;

import app.geometry.util.StreamUtils;
import app.imaging.ColorModel2;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class RgbDecoder extends AbstractPixelDecoder {

    @Override
    protected final boolean canDecode(Stream stream) {
        return stream instanceof ByteArraySource && StreamUtils.isFlagTwoSet((ByteArraySource) stream);
    }

    @Override
    protected final byte[] packPixels(int[] intPixels) {
        final byte[] packedColors = new byte[intPixels.length * ColorModel2.rgb24Bpp().getChannelCount()];
        // The top 8 bits of each int are dropped when packing.
        for (int i = 0; i < intPixels.length; ++i) {
            packedColors[i * 3] = (byte)(intPixels[i] >> 16);
            packedColors[i * 3 + 1] = (byte)(intPixels[i] >> 8);
            packedColors[i * 3 + 2] = (byte)(intPixels[i]);
        }
        return packedColors;
    }

    @Override
    protected final void unpackPixels(int[] intPixels, byte[] bytePixels, int bytesPerPixel) {
        for (int i = 0; i < intPixels.length; ++i) {
            // Keeps the int's existing top 8 bits and replaces the low 24 with the first three
            // bytes of each group, ignoring the rest; 0xAA000000 with bytes 10, 20, 30 (hex)
            // becomes 0xAA102030.
            intPixels[i] = (intPixels[i] >>> 24 << 24)
                    | ((bytePixels[i * bytesPerPixel] & 0xFF) << 16)
                    | ((bytePixels[i * bytesPerPixel + 1] & 0xFF) << 8)
                    | (bytePixels[i * bytesPerPixel + 2] & 0xFF);
        }
    }

    @Override
    protected final ColorModel2 getPixelFormat() {
        return ColorModel2.rgb24Bpp();
    }
    
}
