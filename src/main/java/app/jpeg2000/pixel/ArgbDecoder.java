/*
 * Feeds four-byte pixels through the shared paint path in the default CMYK format. It accepts only
 * ByteArraySource streams for which StreamUtils.isFlagOneSet holds.
 */
package app.jpeg2000.pixel;

import app.geometry.util.StreamUtils;
import app.imaging.ColorModel2;
import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class ArgbDecoder extends AbstractPixelDecoder  {

    @Override
    protected final boolean canDecode(Stream stream) {
        return stream instanceof ByteArraySource && StreamUtils.isFlagOneSet((ByteArraySource) stream);
    }

    @Override
    protected final byte[] packPixels(int[] intPixels) {
        final byte[] packedColors = new byte[intPixels.length * ColorModel2.cmykDefault().getChannelCount()];
        // Each int is split most significant byte first, so 0x11223344 becomes 11, 22, 33, 44
        // (hex).
        for (int i = 0; i < intPixels.length; ++i) {
            packedColors[i * 4] = (byte)(intPixels[i] >>> 24);
            packedColors[i * 4 + 1] = (byte)(intPixels[i] >> 16);
            packedColors[i * 4 + 2] = (byte)(intPixels[i] >> 8);
            packedColors[i * 4 + 3] = (byte)(intPixels[i]);
        }
        return packedColors;
    }

    @Override
    protected final ColorModel2 getPixelFormat() {
        return ColorModel2.cmykDefault();
    }
    
}
