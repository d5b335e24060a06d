/*
 * Converts packed RGB pixels into four inverted CMYK bytes each. When both profile streams are
 * given, the constructor chains them into an ICC transform, replacing a rejected stream with the
 * built-in sRGB or SWOP profile, and toBytes maps each pixel through it. When either stream is
 * null, no transform is built and toBytes uses a plain arithmetic RGB-to-CMYK formula instead.
 */
package image.color;

import app.codec.image.BaseCodec;
import app.geometry.util.IccProfiles;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.io.files.Stream;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import color.transform.ColorTransform;
import runtime.shims.BridgeException;

public class IccRgbToCmykConverter extends BaseCodec
{
    /**
     * Null when either profile stream was null; toBytes tests this to pick its path.
     */
    private final ColorTransform transform;

    public IccRgbToCmykConverter(ByteRectVisitor downstream, Stream profileL1, Stream profileL2)
    {
        this.delegate = downstream;
        this.frameInfo = ColorModel2.cmykDefault();

        ColorTransform colorTransform = null;
        // Both streams are required; passing only one leads to the formula path, not to a built-in
        // profile for the missing side.
        if (profileL1 != null && profileL2 != null)
        {
            colorTransform = new ColorTransform();
            try
            {
                colorTransform.addStream(profileL1);
            }
            catch (BridgeException ex)
            {
                colorTransform.addStream(IccProfiles.loadSrgbProfile().getStream());
            }

            try
            {
                colorTransform.addStream(profileL2);
            }
            catch (BridgeException ex)
            {
                colorTransform.addStream(IccProfiles.loadSwopProfile().getStream());
            }
        }
        this.transform = colorTransform;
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
        if (this.transform != null)
        {
            // Four bytes per pixel in C, M, Y, K order; each channel is written as (1 − value)·255
            // clamped to 0..255, so zero ink becomes 255.
            byte[] res = new byte[data.length << 2];

            int ofs = 0;
            double[] input = new double[3];
            double[] output = new double[4];

            for (int i = 0; i < data.length; i++)
            {
                int rgb = data[i];

                // Masking with 0xFF after the byte cast gives 0..255, which is then scaled to
                // 0..1.
                input[0] = ((byte)(rgb >> 16) & 0xFF) / 255.0;
                input[1] = ((byte)(rgb >> 8) & 0xFF) / 255.0;
                input[2] = ((byte)(rgb) & 0xFF) / 255.0;

                this.transform.transformDoubles(input, output);
                double c = output[0];
                double m = output[1];
                double y = output[2];
                double k = output[3];

                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - c) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - m) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - y) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - k) * 255.0,0,255));
            }
            return res;
        }
        else
        {
            byte[] res = new byte[data.length << 2];

            int ofs = 0;

            for (int i = 0; i < data.length; i++)
            {
                int rgb = data[i];

                double red = ((byte)(rgb >> 16) & 0xFF) / 255.0;
                double green = ((byte)(rgb >> 8) & 0xFF) / 255.0;
                double blue = ((byte)(rgb) & 0xFF) / 255.0;

                // K is one minus the brightest channel. For orange 0xFF8000, red is 1, so K is 0,
                // C is 0, M is about 0.498 and Y is 1, written as 255, about 128, 0 and 255.
                double k = 1.0 - MathOps.maxDouble(blue, MathOps.maxDouble(red, green));

                double c, m, y;
                // Near-black pixels would divide by 1 − K ≈ 0, so C, M and Y are set to 0; pure
                // black comes out as 255, 255, 255, 0.
                if (MathOps.absDouble(k - 1) < 0.001)
                {
                    c = 0;
                    m = 0;
                    y = 0;
                }
                else
                {
                    m = (1 - green - k) / (1 - k);
                    c = (1 - red - k) / (1 - k);
                    y = (1 - blue - k) / (1 - k);
                }

                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - c) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - m) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - y) * 255.0,0,255));
                res[ofs++] = ValueConverter.doubleToSignedByte(clamp((1.0 - k) * 255.0,0,255));
            }
            return res;
        }
    }
}
