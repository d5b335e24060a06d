/*
 * Turns packed ARGB ints into byte groups of red, green, blue and alpha. It also holds the
 * channelShifts table inherited by the inverting channel writers.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.ByteFetcher;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.imaging.ColorModel2;

/**
 * Converts packed ARGB ints into RGBA byte quadruples.
 */
public class RgbaPixelEncoder implements ByteFetcher {

    public static final int[] channelShifts = {16, 8, 0, 24};

    @Override
    public byte[] fetchBytes(int[] colors, int colorIndex, int length) {
        if (colors == null)
        	throw new NullArgumentException("colors");

        if (colorIndex + length > colors.length)
        	throw new ArgumentOutOfRangeException("colorIndex");

        // The array holds four bytes per color, while the loop strides by cmykDefault's channel
        // count. That count must be four for the groups to fill the array exactly.
        byte[] result = new byte[channelShifts.length * length];
        int segmentIndex = colorIndex;

        for (int i = 0; i < length; i++) {
            int offset = i * ColorModel2.cmykDefault().getChannelCount();
            int color = colors[segmentIndex++];
            result[offset++] = (byte) (color >> 16);
            result[offset++] = (byte) (color >> 8);
            result[offset++] = (byte) (color);
            // The unsigned shift puts alpha last; the byte cast keeps only the low eight bits
            // either way.
            result[offset++] = (byte) (color >>> 24);
        }

        return result;
    }
}
