package app.jpeg2000.pixel;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ImageFileDirectory;
import app.error.FormatException;
import app.image.tiff.color.TiffColorConverter;
import app.imaging.IntRect;
import app.tiff.field.Rational;

/**
 * Base converter holding fixed-point lookup tables for YCbCr to RGB conversion.
 */
public abstract class YCbCrLookupDecoder extends TiffColorConverter.AbstractRasterConverter {

    /** YCbCr lumaRed. */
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
     * @param layout
     *            the layout rectangle
     * @param id
     *            the TIFF image file directory
     */
    protected YCbCrLookupDecoder(int width, int height, int stripBytesCount, IntRect layout, ImageFileDirectory id) {
        super(width, height, stripBytesCount, layout.copy());

        // Directory coefficients replace the defaults, and a count other than three throws
        // FormatException.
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
        final double coeffCrRed = 2.0 - 2.0 * lumaRed;
        // The defaults give Cr to red 1.402, Cb to green about 0.3441, Cr to green about 0.7141
        // and Cb to blue 1.772.
        final double coeffCbGreen = (2.0 - 2.0 * lumaBlue) * lumaBlue / lumaGreen;
        final double coeffCrGreen = lumaRed * (2.0 - 2.0 * lumaRed) / lumaGreen;
        final double coeffCbBlue = 2.0 - 2.0 * lumaBlue;

        // Set up the lookup table.
        lookupTable = new int[256 * 7];

        // Seven bands of 256: three Y bands that each hold i in 16.16 fixed point, then the
        // Cr-to-R, Cb-to-G, Cr-to-G and Cb-to-B terms.
        for (int i = 0; i < 256; i++) {
            /* Y */
            final int luma = 65536 * i;
            lookupTable[i] = luma;
            lookupTable[i + 256] = luma;
            lookupTable[i + 512] = luma;

            /* Chroma contributions to R, G, G and B, centred on 128 */
            final int chroma = i - 128;
            lookupTable[i + 768] = toFixedPoint(coeffCrRed) * chroma;
            // The green terms are stored negative, so summing the bands subtracts them.
            lookupTable[i + 1024] = -toFixedPoint(coeffCbGreen) * chroma;
            lookupTable[i + 1280] = -toFixedPoint(coeffCrGreen) * chroma;
            lookupTable[i + 1536] = toFixedPoint(coeffCbBlue) * chroma;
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
        // Scales to 16.16 fixed point, so 1.402 becomes about 91881.
        return ValueConverter.doubleToInt(65536 * value + 0.5);
    }
}
