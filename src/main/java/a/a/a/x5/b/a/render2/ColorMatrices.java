/*
 * Provides 3x3 matrices from linear RGB to CIE XYZ and back, plus reference white points, for the
 * D50 and D65 illuminants. Each lookup method maps code 0 to D50 and 1 to D65. Any other code
 * throws ArgumentOutOfRangeException carrying unsupportedMessage.
 */
package a.a.a.x5.b.a.render2;

import app.convert.ArgumentOutOfRangeException;

public final class ColorMatrices {
    /**
     * Each row gives X, Y or Z as a weighted sum of linear R, G and B. The middle row sums to
     * about 1, so white has a Y of 1.
     */
    public static double [][] rgbToXyzD65 =
            {

                    {0.4124564, 0.3575761, 0.1804375},
                    {0.2126729, 0.7151522, 0.072175},
                    {0.0193339, 0.119192, 0.9503041}

            };
    /**
     * Inverse of rgbToXyzD65, taking XYZ back to linear RGB. Its negative entries can give values
     * below 0 for colours outside the RGB gamut.
     */
    public static double [][] xyzToRgbD65 =
            {

                    {3.2404542, -1.5371385, -0.4985314},
                    {-0.969266, 1.8760108, 0.041556},
                    {0.0556434, -0.2040259, 1.0572252}

            };

    /**
     * Same layout for the D50 white; its middle row also sums to 1.
     */
    public static double [][] rgbToXyzD50 =
            {

                    {0.4360747, 0.3850649, 0.1430804},
                    {0.2225045, 0.7168786, 0.0606169},
                    {0.0139322, 0.0971045, 0.7141733}

            };

    public static double [][] xyzToRgbD50 =
            {

                    {3.1338561, -1.6168667, -0.4906146},
                    {-0.9787684, 1.9161415, 0.033454},
                    {0.0719453, -0.2289914, 1.4052427}


            };

    /**
     * XYZ of the white point scaled so that Y is 100, unlike the matrices, which work on a 0..1
     * scale.
     */
    public static double[] whitePointD65 = {95.047d, 100, 108.883d};

    public static double[] whitePointD50 = {96.420d, 100, 82.510d};

    /**
     * Returns the shared static array itself, so writing into the result changes it for every
     * later caller.
     */
    public static double[][] rgbToXyz(int referenceWhite) {
        double[][] result;

        switch (referenceWhite) {
            case 0: {
                result = rgbToXyzD50;
                break;
            }

            case 1: {
                result = rgbToXyzD65;
                break;
            }

            default: {
                throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedMessage);
            }
        }

        return result;
    }

    public static double[][] xyzToRgb(int referenceWhite) {
        double[][] result;

        switch (referenceWhite) {
            case 0: {
                result = xyzToRgbD50;
                break;
            }

            case 1: {
                result = xyzToRgbD65;
                break;
            }

            default: {
                throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedMessage);
            }
        }

        return result;
    }

    public static double[] whitePoint(int referenceWhite) {
        double[] result;

        switch (referenceWhite) {
            case 0: {
                result = whitePointD50;
                break;
            }

            case 1: {
                result = whitePointD65;
                break;
            }

            default: {
                throw new ArgumentOutOfRangeException("referenceWhite", referenceWhite, unsupportedMessage);
            }
        }

        return result;
    }

    public static String unsupportedMessage = "Unsupported Reference White";

}
