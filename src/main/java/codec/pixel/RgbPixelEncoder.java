/*
 * Acts as a ByteFetcher that writes the red, green and blue bytes of each packed int and drops
 * alpha. It also supplies the channelShifts table inherited by the RGB channel writers.
 */
package codec.pixel;

import a.a.a.x5.b.a.layout.ByteFetcher;
import app.convert.ArgumentOutOfRangeException;
import app.convert.NullArgumentException;
import app.imaging.ColorModel2;

/**
 * Transforms packed ARGB ints into an RGB byte array.
 */
public class RgbPixelEncoder implements ByteFetcher {

    /**
     * Indices 0 to 3 select the red, green, blue and alpha bit positions in an ARGB int.
     */
    public static final int[] channelShifts = {16, 8, 0, 24};

  
    @Override
    public byte[] fetchBytes(int[] colors, int colorIndex, int length) {
        if (colors == null)
        	throw new NullArgumentException("colors");

        // A range running past the end is rejected. For example, colorIndex 2 with length 3 on a
        // 4-element array throws.
        if (colorIndex + length > colors.length)
        	throw new ArgumentOutOfRangeException("colorIndex");

        byte[] output = new byte[ColorModel2.rgb24Bpp().getChannelCount() * length];
        int index = colorIndex;
        
        for (int i = 0; i < length; i++) {
            int offset = i * ColorModel2.rgb24Bpp().getChannelCount();
            int color = colors[index++];
            output[offset++] = (byte) (color >> 16);
            output[offset++] = (byte) (color >> 8);
            output[offset] = (byte) color;
        }

        return output;
    }
}
