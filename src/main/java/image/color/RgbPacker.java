/*
 * Packs each int pixel into three bytes for a 24-bit RGB frame, taking red from bits 16–23, green
 * from 8–15 and blue from 0–7, and dropping the top byte.
 */
package image.color;

import app.codec.image.BaseCodec;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;

public class RgbPacker extends BaseCodec
{
    public RgbPacker(ByteRectVisitor downstream)
    {
        this.delegate = downstream;
        this.frameInfo = ColorModel2.rgb24Alt();
    }

    @Override
    protected final byte[] toBytes(int[] data)
    {
        // Exactly three bytes per input pixel.
        byte[] res = new byte[3 * data.length];

        int s = 0;
        int d = 0;
        while (s < data.length)
        {
            int rgb = data[s++];
            res[d++] = (byte)(rgb >> 16);
            res[d++] = (byte)(rgb >> 8);
            res[d++] = (byte)rgb;
        }
        return res;
    }

}
