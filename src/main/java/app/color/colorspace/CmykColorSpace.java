/*
 * Device CMYK space with kind 4 and four components, whose PDF object is its name, plus a convert
 * method that maps one pixel through an ICC transform shared by all instances and a cache kept per
 * instance. The transform is built on the first convert call, and the lookup table is filled from
 * a bundled resource when the class initializes.
 */
package app.color.colorspace;

import a.a.a.v5.pdfobject.PdfObject;
import app.colorcache.ColorCache;
import app.io4.SeekableStream;
import a.a.a.x5.c.a.reflect.TypeLoader;
import app.color.transform.ColorTransform;

import java.lang.reflect.Array;

public final class CmykColorSpace extends ColorSpaceBase
{
    private static volatile ColorTransform iccTransform;
    private static Object lock = new Object();
    /**
     * Filled during class initialization, so a failure while reading or parsing the resource makes
     * class initialization fail rather than some later call.
     */
    private static byte[][] cmykTable = loadCmykTable();

    // Each table entry is read as three space-terminated decimal numbers.
    private static byte[][] loadCmykTable()
    {
        byte[][] b = (byte[][]) Array.newInstance(byte.class, 16384, 3);
        SeekableStream resourceStream = TypeLoader
                .getInstance()
                .getResource(
                        "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/cmyk2rgb.cmyk");

        for (int i = 0; i < 16384; i++)
        {
            StringBuilder number = new StringBuilder();
            char ch = (char) (resourceStream.readByte() & 0xFF);
            while (ch != ' ')
            {
                number.append(ch);
                ch = (char) (resourceStream.readByte() & 0xFF);
            }
            // byteValue keeps only the low eight bits, so a token of 200 is stored as -56 and 255
            // as -1.
            b[i][0] = Integer.valueOf(number.toString()).byteValue();

            // Reads the first character of the next token, because the loop above already consumed
            // the terminating space.
            ch = (char) (resourceStream.readByte() & 0xFF);
            number = new StringBuilder();
            while (ch != ' ')
            {
                number.append(ch);
                ch = (char) (resourceStream.readByte() & 0xFF);
            }
            b[i][1] = Integer.valueOf(number.toString()).byteValue();

            ch = (char) (resourceStream.readByte() & 0xFF);
            number = new StringBuilder();
            while (ch != ' ')
            {
                number.append(ch);
                ch = (char) (resourceStream.readByte() & 0xFF);
            }
            b[i][2] = Integer.valueOf(number.toString()).byteValue();
        }
        resourceStream.close();
        return b;
    }

    private ColorCache converter = null;

    @Override
    public final PdfObject getObject()
    {
        return super.getColorName();
    }

    @Override
    public final int getComponentCount()
    {
        return 4;
    }

    @Override
    public final int getKind()
    {
        return 4;
    }

    public final void convert(double[] input, double[] output)
    {
        // Double-checked locking: the volatile field is assigned only after both profiles are
        // loaded, so another thread never sees a half-built transform.
        if (iccTransform == null)
        {
            synchronized (lock)
            {
                if (iccTransform == null)
                {
                    ColorTransform transform = new ColorTransform();
                    // The SWOP profile is loaded first and the sRGB profile second;
                    // IccRgbColorSpace loads the same two in the opposite order.
                    transform.loadProfile(TypeLoader
                            .getInstance()
                            .getResource(
                                    "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/SWOP2006_Coated3v2.icc"));
                    transform
                            .loadProfile(TypeLoader
                                    .getInstance()
                                    .getResource(
                                            "com/aspose/pdf/engine/presentation/independentimpl/colorinitializerstrategies/IccProfile/sRGB_IEC61966-2-1_black_scaled.icc"));
                    iccTransform = transform;
                }
            }
        }
        if (converter == null)
        {
            converter = new ColorCache();
        }
        // On a cache miss the pixel is transformed and the result is stored under the same input,
        // so a repeated color skips the transform.
        if (!converter.fetch(input, output))
        {
            iccTransform.transformPixel(input, output);
            converter.store(input, output);
        }
    }
}
