/*
 * Reduces each packed pixel to one grayscale byte equal to 0.299·(bits 16–23) + 0.587·(bits 8–15)
 * + 0.114·(bits 0–7). The sum is computed in 16.16 fixed point by adding three precomputed
 * products from the lookup table.
 */
package image.color;

import app.codec.image.BaseCodec;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class YccToRgbConverter extends BaseCodec
{
    /**
     * Eight blocks of 256 fixed-point products, one block per weight; toBytes reads only the first
     * three.
     */
    public static final int[] lookupTable = new int[2048];

    private static int fixed16(double v)
    {
        return ValueConverter.doubleToInt(v * 65536d + 0.5d);
    }

    static
    {
        for (int i = 0; i <= 255; i++)
        {
            lookupTable[i] = fixed16(0.299d) * i;
            lookupTable[i + 256] = fixed16(0.587d) * i;
            // The 32768 adds one half so that the final shift rounds: white gives about 255·65536
            // + 32768, which shifts down to 255.
            lookupTable[i + 512] = fixed16(0.114d) * i + 32768; // rounding bias
            lookupTable[i + 768] = -fixed16(0.16874d) * i;
            lookupTable[i + 1024] = -fixed16(0.33126d) * i;
            // 8388608 is 128 shifted left by 16, the chroma offset.
            lookupTable[i + 1280] = fixed16(0.5d) * i + 8388608 + 32768 - 1;
            lookupTable[i + 1536] = -fixed16(0.41869d) * i;
            lookupTable[i + 1792] = -fixed16(0.08131d) * i;
        }
    }

    public YccToRgbConverter(ByteRectVisitor downstream)
    {
        this.delegate = downstream;
        this.frameInfo = ColorModel2.grayscale();
    }

    @Override
    protected final byte[] toBytes(int[] data)
    {
        byte[] res = new byte[data.length];

        int s = 0;
        int d = 0;
        int[] lookup = lookupTable;
        while (s < data.length)
        {
            int ycc = data[s++];
            res[d++] = (byte)((lookup[((ycc >> 16) & 0xFF)] + lookup[((ycc >> 8) & 0xFF) + 256] + lookup[(ycc & 0xFF) + 512]) >> 16);
        }
        return res;
    }

}
