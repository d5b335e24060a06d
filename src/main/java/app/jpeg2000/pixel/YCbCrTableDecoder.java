package app.jpeg2000.pixel;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.rle.PixelDecoder;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;
import app.tiff.field.Rational;

/**
 * Base decoder holding fixed-point lookup tables for RGB to YCbCr conversion.
 */
public abstract class YCbCrTableDecoder extends PixelDecoder.ImageDataDecoder {

    /** The luma red coefficient (Rec. 601 by default). */
    private double lumaRed = 0.299;

    /** The luma green. */
    private double lumaGreen = 0.587;

    /** The luma blue. */
    private double lumaBlue = 0.114;

    /** The lut. */
    protected int[] lookupTable;

    /**
     * Instantiates a new y cb cr decoder.
     * 
     * @param width
     *            the width
     * @param height
     *            the height
     * @param stripBytesCount
     *            the strip bytes count
     * @param bpp
     *            the bpp
     * @param id
     *            the TIFF image file directory
     */
    protected YCbCrTableDecoder(int width, int height, int stripBytesCount, int bpp, ImageFileDirectory id) {
        super(id, width, height, stripBytesCount, bpp);

        // Coefficients from the directory replace the 0.299/0.587/0.114 defaults, and an absent
        // set keeps them. Any count other than three throws FormatException.
        Rational[] rationalCoefficients = id.getYCbCrCoefficients();
        double[] yCbCrCoefficients = null;

        if (rationalCoefficients != null) {
            yCbCrCoefficients = new double[rationalCoefficients.length];
            for (int i = 0; i < rationalCoefficients.length; i++) {
                yCbCrCoefficients[i] = rationalCoefficients[i].toDouble();
            }
        }
        if (yCbCrCoefficients != null) {
            if (yCbCrCoefficients.length != 3) {
                throw new FormatException(StringUtils2
                        .formatMessage("Invalid length of yCbCrCoefficients={0}. The lenght must be equal to 3.",
                                       yCbCrCoefficients.length));
            }
            lumaRed = yCbCrCoefficients[0];
            lumaGreen = yCbCrCoefficients[1];
            lumaBlue = yCbCrCoefficients[2];
        }

        // Setup the Cb/Cr lookup tables
        final double coeffCb1 = lumaRed / (2.0 - 2.0 * lumaBlue);
        // With the defaults, 2 - 2*0.114 = 1.772, so the Cb factors are about 0.1687, 0.3313 and
        // 0.5. The Cr factors use 1.402 and come to 0.5, 0.4187 and 0.0813.
        final double coeffCb2 = lumaGreen / (2.0 - 2.0 * lumaBlue);
        final double coeffCb3 = (1.0 - lumaBlue) / (2.0 - 2.0 * lumaBlue);

        final double coeffCr1 = (1.0 - lumaRed) / (2.0 - 2.0 * lumaRed);
        final double coeffCr2 = lumaGreen / (2.0 - 2.0 * lumaRed);
        final double coeffCr3 = lumaBlue / (2.0 - 2.0 * lumaRed);

        // Set up the lookup table; 32768 * 256 is the chroma offset 128 in 16.16 fixed point.
        lookupTable = new int[256 * 9];

        // Nine bands of 256 in 16.16 fixed point: 0-767 hold the Y terms for R, G and B, 768-1535
        // the Cr terms, and 1536-2303 the Cb terms. Summing one entry per channel from a group
        // gives that component.
        for (int i = 0; i < 256; i++) {

            /* Y */
            lookupTable[i] = toFixedPoint(lumaRed) * i;
            lookupTable[i + 256] = toFixedPoint(lumaGreen) * i;
            lookupTable[i + 512] = toFixedPoint(lumaBlue) * i;

            /* Cr */
            lookupTable[i + 768] = toFixedPoint(coeffCr1) * i;
            lookupTable[i + 1024] = (-toFixedPoint(coeffCr2)) * i;
            // The 128 offset sits in only one band of each chroma group, so it is added once per
            // sum.
            lookupTable[i + 1280] = (-toFixedPoint(coeffCr3)) * i + 32768 * 256;

            /* Cb */
            lookupTable[i + 1536] = (-toFixedPoint(coeffCb1)) * i;
            lookupTable[i + 1792] = (-toFixedPoint(coeffCb2)) * i;
            lookupTable[i + 2048] = toFixedPoint(coeffCb3) * i + 32768 * 256;
        }
    }

    /**
     * Converts to fixed point.
     * 
     * @param value
     *            the value
     * @return the fixed point value
     */
    static private int toFixedPoint(double value) {
        // Scales by 65536, so 0.299 becomes about 19595.
        return ValueConverter.doubleToInt(65536 * value + 0.5);
    }
}
