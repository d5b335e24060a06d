/*
 * Converts packed RGB pixels to four YCCK bytes each. The constructor chains two ICC profile
 * streams into one transform, substituting the built-in sRGB or SWOP profile when a stream is
 * rejected. toBytes sends each pixel through that transform, turns the first three outputs into
 * inverted luma and chroma, and writes the fourth output inverted as the last byte.
 */
package image.color;

import app.codec.image.BaseCodec;
import app.geometry.util.IccProfiles;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.io.files.Stream;
import a.a.a.x5.b.a.convert.ValueConverter;
import color.transform.ColorTransform;
import runtime.shims.BridgeException;

public class IccCmykConverter extends BaseCodec
{
    private final ColorTransform transform;
    public IccCmykConverter(ByteRectVisitor downstream, Stream profileL1, Stream profileL2)
    {
        this.delegate = downstream;
        this.frameInfo = ColorModel2.ycck();
        this.transform = new ColorTransform();
        try
        {
            // A BridgeException from the first stream is caught and sRGB is added in its place, so
            // the chain still gets a first profile.
            this.transform.addStream(profileL1);
        }
        catch (BridgeException ex)
        {
            this.transform.addStream(IccProfiles.loadSrgbProfile().getStream());
        }

        try
        {
            this.transform.addStream(profileL2);
        }
        catch (BridgeException ex)
        {
            this.transform.addStream(IccProfiles.loadSwopProfile().getStream());
        }

    }

    private static double clamp(double v, double min, double max)
    {
        if (v < min)
        {
            return min;
        }

        if (v > max)
        {
            return max;
        }

        return v;
    }

    @Override
    protected final byte[] toBytes(int[] data)
    {
        // Four output bytes per pixel; the input and output arrays below are reused for every
        // pixel.
        byte[] res = new byte[data.length << 2];

        int ofs = 0;
        double[] input = new double[3];
        double[] output = new double[4];

        for (int i=0; i<data.length; i++)
        {
            int rgb = data[i];

            input[0] = ((byte)(rgb >> 16) & 0xFF) / 255.0;
            input[1] = ((byte)(rgb >> 8) & 0xFF) / 255.0;
            input[2] = ((byte)(rgb) & 0xFF) / 255.0;

            this.transform.transformDoubles(input, output);
            double c = output[0] * 255.0;
            double m = output[1] * 255.0;
            double y = output[2] * 255.0;
            double k = output[3] * 255.0;

            // The three outputs are inverted before mixing, so an output of 0.2 becomes 51 and
            // then 204.
            double cc = 255.0 - clamp(c,0,255);
            double mc = 255.0 - clamp(m,0,255);
            double yc = 255.0 - clamp(y,0,255);

            double r = 0.299 * cc + 0.587 * mc + 0.114 * yc;
            // Chroma terms are centred on 128: with all three inverted values at 255, g and b both
            // come to about 128.
            double g = 128 - 0.16874 * cc - 0.33126 * mc + yc * 0.5;
            double b = cc * 0.5 + 128 - mc * 0.41869 - yc * 0.08131;

            // Each byte is inverted again on the way out, so a luma of 255 is stored as 0.
            res[ofs++] = ValueConverter.doubleToSignedByte(255.0 - clamp(r,0,255));
            res[ofs++] = ValueConverter.doubleToSignedByte(255.0 - clamp(g,0,255));
            res[ofs++] = ValueConverter.doubleToSignedByte(255.0 - clamp(b,0,255));
            res[ofs++] = ValueConverter.doubleToSignedByte(255.0 - clamp(k,0,255));

        }
        return res;
    }
}
