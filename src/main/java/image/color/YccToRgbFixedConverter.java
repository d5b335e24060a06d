/*
 * Turns each packed pixel into three bytes using nine 256-entry blocks of 16.16 fixed-point
 * products. The first byte weighs the three input channels by 0.299, 0.587 and 0.114, and the
 * other two are differences offset by 128. Each sum is shifted down 16 bits and clamped to 0..255
 * before it is stored.
 */
package image.color;

import app.codec.image.BaseCodec;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import a.a.a.x5.b.a.convert.ValueConverter;

public class YccToRgbFixedConverter extends BaseCodec
{
    /**
     * Nine blocks; blocks 5 and 8 carry 8388608 (128 << 16), which centres the second and third
     * outputs on 128.
     */
    public static final int[] lookupTable = new int[2304];

    private static int fixed16(double v) {
        return ValueConverter.doubleToInt(v * 65536d + 0.5d);
    }

    static {
        for (int i=0; i<256; i++) {
            lookupTable[i]      =  fixed16(0.299d)   * i;
            lookupTable[i+256]  =  fixed16(0.587d) * i;
            lookupTable[i+512]  =  fixed16(0.114d) * i;
            lookupTable[i+768]  =  fixed16(0.5d) * i;
            lookupTable[i+1024]  =  -fixed16(0.41868758915834514d) * i;
            lookupTable[i+1280]  =  -fixed16(0.08131241084165478d) * i + 8388608;
            lookupTable[i+1536] =  -fixed16(0.16873589164785552d) * i;
            lookupTable[i+1792] =  -fixed16(0.3312641083521444d) * i;
            lookupTable[i+2048] =  fixed16(0.5d)         * i + 8388608;
        }
    }

    public YccToRgbFixedConverter(ByteRectVisitor downstream)
    {
        this.delegate = downstream;
        this.frameInfo = ColorModel2.ycbcr();
    }

    @Override
    protected final byte[] toBytes(int[] data)
    {
        byte[] res = new byte[data.length * 3];

        int s = 0;
        int d = 0;
        int[] lookup = lookupTable;
        while (s < data.length)
        {
            int xyz = data[s++];
            int y = (xyz >> 16) & 0xFF;
            int cb = (xyz >> 8) & 0xFF;
            int cr = xyz & 0xFF;

            // Addition binds tighter than >>, so each whole sum is shifted. With no rounding bias
            // the shift floors, and a negative sum stays negative until the clamp below.
            int r = lookup[y] + lookup[cb + 256] + lookup[cr + 512] >> 16;
            int g = lookup[y + 1536] + lookup[cb + 1792] + lookup[cr + 2048] >> 16;
            int b = lookup[y + 768] + lookup[cb + 1024] + lookup[cr + 1280] >> 16;

            // For input 0xFFFFFF the first output is 255 and the other two are about 128.
            if (r < 0) {
                r = 0;
            }
            else if (r > 255) {
                r = 255;
            }

            if (g < 0) {
                g = 0;
            }
            else if (g > 255) {
                g = 255;
            }

            if (b < 0) {
                b = 0;
            }
            else if (b > 255) {
                b = 255;
            }

            res[d++] = (byte)r;
            res[d++] = (byte)g;
            res[d++] = (byte)b;
        }
        return res;
    }

}
