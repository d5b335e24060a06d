package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Static conversions between packed ARGB ints, RGB bytes, CMYK, HSL, XYZ and Lab. Byte channels
 * are read as unsigned with & 0xFF, and single-element arrays serve as out-parameters.
 */
public final class ColorConverter {
    public static int packRgb(byte r, byte g, byte b) {
        // (byte) -1 is 0xFF, so the result is fully opaque; for example (0x12, 0x34, 0x56) packs
        // to 0xFF123456.
        return packArgb(r, g, b, (byte) -1);
    }

    public static int packArgb(byte r, byte g, byte b, byte a) {
        // Each byte is masked before shifting because sign extension would otherwise flood the
        // higher channels. Without the mask, (byte) 0x80 would become 0xFFFFFF80.
        return ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | (b & 0xFF);
    }

    /**
     * Takes CMYK channel bytes 0..255 and computes R = 255 * (1 - C) * (1 - K). For example, C = 0
     * with K = 128 gives 255 * 127/255 = 127.
     */
    public static void cmykToRgb(byte cyanByte, byte magentaByte, byte yellowByte, byte blackByte, byte[] rByte, byte[] gByte, byte[] bByte) {
        // Convert CMYK values from signed byte to normalized double (0-1)
        double cyan = (cyanByte & 0xff) / 255.0;
        double magenta = (magentaByte & 0xff) / 255.0;
        double yellow = (yellowByte & 0xff) / 255.0;
        double black = (blackByte & 0xff) / 255.0;

        // K darkens all three channels equally, so K = 255 yields black whatever C, M and Y are.
        double invertedBlack = 1.0 - black;
        rByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint((1.0 - cyan) * invertedBlack * 255.0));
        gByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint((1.0 - magenta) * 255.0 * invertedBlack));
        bByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint((1.0 - yellow) * invertedBlack * 255.0));
    }

    /**
     * Scales the 0..1 results of rgbToCmykValues to 0..255 bytes, which are stored signed and must
     * be read back with & 0xFF.
     */
    public static void rgbToCmykBytes(byte rByte, byte gByte, byte bByte, byte[] cyanByte, byte[] magentaByte, byte[] yellowByte, byte[] blackByte) {
        double[] cyan = new double[]{0};
        double[] magenta = new double[]{0};
        double[] yellow = new double[]{0};
        double[] black = new double[]{0};
        rgbToCmykValues(rByte, gByte, bByte, cyan, magenta, yellow, black);
        double c = cyan[0];
        double m = magenta[0];
        double y = yellow[0];
        double k = black[0];

        cyanByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(c * 255));
        magentaByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(m * 255));
        yellowByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(y * 255));
        blackByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(k * 255));
    }

    /**
     * Outputs hue in degrees [0, 360), and saturation and lightness in percent. Pure red (255, 0,
     * 0) gives h = 0, s = 100, l = 50.
     */
    public static void rgbToHsl(byte rByte, byte gByte, byte bByte, double[] h, double[] s, double[] l) {
        // Normalize input values (0-255 to 0-1 range)
        double r = (rByte & 0xff) / 255.0;
        double g = (gByte & 0xff) / 255.0;
        double b = (bByte & 0xff) / 255.0;

        // get minimum and maximum components
        double min = MathOps.minDouble(r, MathOps.minDouble(g, b));
        double max = MathOps.maxDouble(r, MathOps.maxDouble(g, b));
        double delta = max - min;

        h[0] = 0;
        s[0] = 0;
        l[0] = 0;

        // luminance
        l[0] = (min + max) / 2.0;

        // grey color
        if (delta == 0) {
            h[0] = 0;
            s[0] = 0;
        }
        else {
            // saturation
            if (l[0] <= 0.5) {
                // delta > 0 implies max > 0 and therefore l > 0, so this division never divides by
                // zero.
                s[0] = delta / (l[0] * 2.0);
            }
            else {
                // Here l > 0.5 and min < 1 because delta > 0, so 2 - 2l stays positive.
                s[0] = delta / (2.0 - l[0] * 2.0);
            }

            // hue
            if (r == max) {
                h[0] = (g - b) / delta;
                // between yellow & magenta
                if (g < b) {
                    // Keeps hue non-negative. For (255, 0, 128), -0.502 + 6 = 5.498, which becomes
                    // about 330 degrees after scaling.
                    h[0] += 6;
                }
            }
            else if (b == max) {
                // between magenta & cyan
                h[0] = (r - g) / delta + 4;
            }
            else if (g == max) {
                // between cyan & yellow
                h[0] = (b - r) / delta + 2;
            }
        }
        // Hue is in sixths of the circle (0..6) up to here; this converts it to degrees.
        h[0] *= 60;
        s[0] *= 100;
        l[0] *= 100;
    }

    public static void rgbToCmykPercent(byte rByte, byte gByte, byte bByte, double[] cyan, double[] magenta, double[] yellow, double[] black) {
        rgbToCmykValues(rByte, gByte, bByte, cyan, magenta, yellow, black);
        // Same as rgbToCmykValues but scaled to 0..100.
        black[0] *= 100;
        cyan[0] *= 100;
        magenta[0] *= 100;
        yellow[0] *= 100;
    }

    /**
     * Inputs are percentages. For example, C = 0 with K = 20 gives R = 255 * 0.8 = 204.
     */
    public static void cmykPercentToRgb(double cPercent, double mPercent, double yPercent, double kPercent, byte[] rByte, byte[] gByte, byte[] bByte)
    {
        // Convert CMYK percentage values to normalized double (0-1)
        double c = cPercent / 100;
        double m = mPercent / 100;
        double y = yPercent / 100;
        double k = kPercent / 100;

        // Calculate RGB values and apply black correction
        double blackCorrection = (1 - k);
        rByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(255 * (1 - c) * blackCorrection));
        gByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(255 * (1 - m) * blackCorrection));
        bByte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(255 * (1 - y) * blackCorrection));
    }

    /**
     * Inverse sRGB transfer: a linear segment at or below 0.04045, and the 2.4 power curve above
     * it.
     */
    private static double srgbToLinear(double channel) {
        if (channel <= 0.04045) {
            return channel / 12.9232102;
        }

        return MathOps.pow((channel + 0.055) / 1.055, 2.4);
    }

    public static void xyzToRgb(double x, double y, double z, byte[] rByte, byte[] gByte, byte[] bByte) {
        // Uses illuminant id 1.
        xyzToRgbWithIlluminant(x, y, z, rByte, gByte, bByte, 1);
    }

    public static void xyzToRgbWithIlluminant(double x, double y, double z, byte[] rByte, byte[] gByte, byte[] bByte, int illuminantId) {
        // XYZ input is on a 0..100 scale and must be 0..1 for the matrix.
        x /= 100;
        y /= 100;
        z /= 100;
        final double[][] m = ColorMatrices.xyzToRgb(illuminantId);
        double r = m[0][0] * x + m[0][1] * y + m[0][2] * z;
        double g = m[1][0] * x + m[1][1] * y + m[1][2] * z;
        double b = m[2][0] * x + m[2][1] * y + m[2][2] * z;
        // sRGB gamma encoding: values at or below 0.0031308 are scaled by 12.92, the rest follow
        // the 1/2.4 power curve.
        r = r > 0.0031308 ? 1.055 * MathOps.pow(r, 1 / 2.4) - 0.055 : 12.92 * r;
        g = g > 0.0031308 ? 1.055 * MathOps.pow(g, 1 / 2.4) - 0.055 : 12.92 * g;
        b = b > 0.0031308 ? 1.055 * MathOps.pow(b, 1 / 2.4) - 0.055 : 12.92 * b;
        // Scales by 256 rather than 255; the clamps below catch the overshoot, so linear 1.0
        // becomes 256 and is stored as 255.
        int r_int = ValueConverter.doubleToInt(r * 256);
        int g_int = ValueConverter.doubleToInt(g * 256);
        int b_int = ValueConverter.doubleToInt(b * 256);
        // The matrix can give out-of-gamut values below 0 or above 1, so each channel is clamped
        // to 0..255.
        if (r_int < 0) {
            rByte[0] = 0;
        }
        else if (r_int > 255) {
            rByte[0] = (byte) -1;
        }
        else {
            rByte[0] = (byte) r_int;
        }
        if (g_int < 0) {
            gByte[0] = 0;
        }
        else if (g_int > 255) {
            gByte[0] = (byte) -1;
        }
        else {
            gByte[0] = (byte) g_int;
        }
        if (b_int < 0) {
            bByte[0] = 0;
        }
        else if (b_int > 255) {
            bByte[0] = (byte) -1;
        }
        else {
            bByte[0] = (byte) b_int;
        }
    }

    /** <summary>
     * Converts direct LAB values to XYZ values.
     * </summary>
     */
    public static void labToXyz(double l, double a, double b, double[] x, double[] y, double[] z) {
        labToXyzWithIlluminant(l, a, b, x, y, z, 1);
    }

    /** <summary>
     * Converts direct LAB values to XYZ values.
     * </summary>
     * <param name="illuminantId">Illuminant configuration id</param>
     */
    public static void labToXyzWithIlluminant(double l, double a, double b, double[] x, double[] y, double[] z, int illuminantId) {
        // Inverse of xyzToLab. L = 100 with a = b = 0 gives fx = fy = fz = 1, so XYZ equals the
        // white point.
        double fy = (l + 16.0) / 116.0;
        double fx = a / 500.0 + fy;
        double fz = fy - b / 200.0;
        double[] wp = ColorMatrices.whitePoint(illuminantId);
        double fxCubed = fx * fx * fx;
        double fzCubed = fz * fz * fz;
        // Cubes above 0.008856 are used directly; smaller values take the linear branch.
        x[0] = wp[0] * (fxCubed > 0.008856 ? fxCubed : (fx - 0.13793103448275862) / 7.787);
        // For Y the branch is chosen from L itself rather than from the cube of fy.
        y[0] = wp[1] * (l > 7.9996247999999985 ? MathOps.pow(fy, 3.0) : l / 903.3);
        z[0] = wp[2] * (fzCubed > 0.008856 ? fzCubed : (fz - 0.13793103448275862) / 7.787);
    }

    /**
     * Cube root above 0.008856, linear below. For example, x = 1 gives 1, and x = 0 gives 16/116 ≈
     * 0.138.
     */
    private static double labPivot(double x) {

        if (x > 0.008856) {
            return MathOps.pow(x, 1.0 / 3.0);
        }

        return (x * 903.3 + 16.0) / 116.0;
    }

    /**
     * Takes int channels expected in 0..255, not bytes, and an explicit illuminant id. Results are
     * on a 0..100 scale.
     */
    public static void rgbToXyz(int r, int g, int b, double[] x, double[] y, double[] z, int illuminantId) {
        // get the configured RGB->XYZ matrix for the illuminant
        final double[][] m = ColorMatrices.rgbToXyz(illuminantId);

        // sRGB gamma decode (expect r,g,b in 0..255)
        double rn = srgbToLinear(r / 255.0);
        double gn = srgbToLinear(g / 255.0);
        double bn = srgbToLinear(b / 255.0);

        // Multiplied by 100 to match the division by 100 in xyzToRgbWithIlluminant.
        x[0] = 100.0 * (m[0][0] * rn + m[0][1] * gn + m[0][2] * bn);
        y[0] = 100.0 * (m[1][0] * rn + m[1][1] * gn + m[1][2] * bn);
        z[0] = 100.0 * (m[2][0] * rn + m[2][1] * gn + m[2][2] * bn);
    }

    public static void unpackRgb(int rgb, byte[] r, byte[] g, byte[] b)
    {
        // The byte cast keeps only the low 8 bits of each shift; alpha is ignored.
        r[0] = (byte) (rgb >>> 16);
        g[0] = (byte) (rgb >>> 8);
        b[0] = (byte) rgb;
    }

    /** <summary>
     * Unpacks an ARGB color into byte channels.
     * </summary>
     * <param name="argb">Packed color (32 bit)</param>
     * <param name="r">Red channel byte</param>
     * <param name="g">Green channel byte</param>
     * <param name="b">Blue channel byte</param>
     * <param name="a">Alpha channel byte</param>
     */
    public static void unpackArgb(int argb, byte[] r, byte[] g, byte[] b, byte[] a) {
        r[0] = (byte) (argb >>> 16);
        g[0] = (byte) (argb >>> 8);
        b[0] = (byte) argb;
        // Alpha is the top byte.
        a[0] = (byte) (argb >>> 24);
    }

    /** <summary>
     * Converts a packed ARGB color into the alpha channel byte followed by
     * four inverted CMYK bytes.
     * </summary>
     * <param name="argb">ARGB value</param>
     */
    public static byte[] argbToCmykWithAlpha(int argb)
    {
        // Result layout: alpha, then (1 - C), (1 - M), (1 - Y), (1 - K), each times 255. White
        // gives 255 in all four colour bytes, black gives 0.
        double[] cyan = new double[]{0};
        double[] magenta = new double[]{0};
        double[] yellow = new double[]{0};
        double[] black = new double[]{0};
        rgbToCmykValues((byte) (argb >>> 16), (byte) (argb >>> 8), (byte) argb, cyan, magenta, yellow, black);
        double c = cyan[0];
        double m = magenta[0];
        double y = yellow[0];
        double k = black[0];

        byte[] result = new byte[5];
        result[0] = (byte) (argb >>> 24);
        result[1] = ValueConverter.doubleToSignedByte(MathOps.rint((1 - c) * 255));
        result[2] = ValueConverter.doubleToSignedByte(MathOps.rint((1 - m) * 255));
        result[3] = ValueConverter.doubleToSignedByte(MathOps.rint((1 - y) * 255));
        result[4] = ValueConverter.doubleToSignedByte(MathOps.rint((1 - k) * 255));

        return result;
    }

    /** <summary>
     * Converts direct RGB values to CMYK values.
     * </summary>
     * <param name="r">The red byte component.</param>
     * <param name="g">The green byte component.</param>
     * <param name="b">The blue byte component.</param>
     * <param name="c">The cyan component.</param>
     * <param name="m">The magenta component.</param>
     * <param name="y">The yellow component.</param>
     * <param name="k">The key (black component).</param>
     */
    public static void rgbToCmykValues(byte r, byte g, byte b, double[] c, double[] m, double[] y, double[] k) {
        double int_r = (r & 0xff) / 255.0;
        double int_g = (g & 0xff) / 255.0;
        double int_b = (b & 0xff) / 255.0;

        k[0] = 1 - MathOps.maxDouble(int_b, MathOps.maxDouble(int_r, int_g));

        double abs = MathOps.absDouble(k[0] - 1);
        // Only all-zero RGB reaches K = 1, since the smallest non-zero channel is 1/255. Skipping
        // the division avoids dividing by 1 - K = 0, and that case yields C = M = Y = 1.
        if (abs < 0.00001) {
            c[0] = 1 - int_r;
            m[0] = 1 - int_g;
            y[0] = 1 - int_b;
            return;
        }

        c[0] = (1 - int_r - k[0])/(1 - k[0]);
        m[0] = (1 - int_g - k[0])/(1 - k[0]);
        y[0] = (1 - int_b - k[0])/(1 - k[0]);
    }

    /** <summary>
     * Converts direct HSL values to RGB values.
     * </summary>
     * <param name="h">Hue value in the range [0 ... 360].</param>
     * <param name="s">Saturation in the range [0 ... 100].</param>
     * <param name="l">Lightness in the range [0 ... 100].</param>
     * <param name="R">Result's red component.</param>
     * <param name="G">Result's green component.</param>
     * <param name="B">Result's blue component.</param>
     */
    public static void hslToRgb(double h, double s, double l, byte[] R, byte[] G, byte[] B) {
        double var_h = h / 360;
        double var_s = s / 100;
        double var_l = l / 100;

        double var_1;
        double var_2;

        // var_2 is the upper and var_1 the lower channel level for this lightness.
        if (var_l < 0.5) {
            var_2 = var_l * (1 + var_s);
        }
        else {
            var_2 = (var_l + var_s) - (var_s * var_l);
        }

        var_1 = 2 * var_l - var_2;
        // Red, green and blue sample the hue circle at +1/3, 0 and -1/3.
        double[] tempRGB = new double[]{var_h + (1 / 3.0), var_h, var_h - 1 / 3.0};
        for (int i = 0; i < 3; i++)
        {
            // A single wrap brings each offset into [0, 1], which is enough when h is within
            // 0..360.
            if (tempRGB[i] < 0)
            {
                tempRGB[i] += + 1;
            }
            if (tempRGB[i] > 1)
            {
                tempRGB[i] += + (-1);
            }
            // Piecewise profile: rising below 1/6, flat at var_2 up to 1/2, falling until 2/3,
            // then var_1. For example, h = 0, s = 100, l = 50 gives (255, 0, 0).
            if (tempRGB[i] < 1 / 6.0)
            {
                tempRGB[i] = var_1 + (var_2 - var_1) * 6 * tempRGB[i];
            }
            else if (tempRGB[i] >= 1 / 6.0 && tempRGB[i] < 1 / 2.0)
            {
                tempRGB[i] = var_2;
            }
            else if (tempRGB[i] >= 1 / 2.0 && tempRGB[i] < 2 / 3.0)
            {
                tempRGB[i] = var_1 + (var_2 - var_1) * ((2 / 3.0) - tempRGB[i]) * 6;
            }
            else
            {
                tempRGB[i] = var_1;
            }
        }
        R[0] = ValueConverter.doubleToSignedByte(MathOps.rint(tempRGB[0] * 255));
        G[0] = ValueConverter.doubleToSignedByte(MathOps.rint(tempRGB[1] * 255));
        B[0] = ValueConverter.doubleToSignedByte(MathOps.rint(tempRGB[2] * 255));
    }

    /** <summary>
     * Converts direct XYZ values to byte LAB values.
     * </summary>
     * <param name="X">XYZ component <b>X</b></param>
     * <param name="Y">XYZ component <b>Y</b></param>
     * <param name="Z">XYZ component <b>Z</b></param>
     * <param name="l_byte">Result <b>L</b></param>
     * <param name="a_byte">Result <b>A</b></param>
     * <param name="b_byte">Result <b>B</b></param>
     * <param name="illuminantId">Illuminant configuration id</param>
     */
    public static void xyzToLabBytes(double X, double Y, double Z, byte[] l_byte, byte[] a_byte, byte[] b_byte, int illuminantId) {
        double[] l = new double[]{0};
        double[] a = new double[]{0};
        double[] b = new double[]{0};
        xyzToLab(X, Y, Z, l, a, b, illuminantId);

        double int_l = l[0];
        double int_a = a[0];
        double int_b = b[0];

        // L is scaled from 0..100 to 0..255, and a and b are offset by 128; all three are clamped
        // to 0..255. For example, L = 100 gives 255 and a = -20 gives 108.
        l_byte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(MathOps.minDouble(255, MathOps.maxDouble(0, int_l / 100.0 * 255))));
        a_byte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(MathOps.minDouble(255, MathOps.maxDouble(0, int_a + 128))));
        b_byte[0] = ValueConverter.doubleToSignedByte(MathOps.rint(MathOps.minDouble(255, MathOps.maxDouble(0, int_b + 128))));
    }

    /** <summary>
     * Converts direct XYZ values to LAB values.
     * </summary>
     * <param name="X">XYZ component <b>X</b></param>
     * <param name="Y">XYZ component <b>Y</b></param>
     * <param name="Z">XYZ component <b>Z</b></param>
     * <param name="l">Result <b>L</b></param>
     * <param name="a">Result <b>A</b></param>
     * <param name="b">Result <b>B</b></param>
     * <param name="illuminantId">Illuminant configuration id</param>
     */
    public static void xyzToLab(double X, double Y, double Z, double[] l, double[] a, double[] b, int illuminantId) {
        double[] wp = ColorMatrices.whitePoint(illuminantId);
        // Ratios to the white point; XYZ equal to the white point gives L = 100 with a = b = 0.
        double xr = X / wp[0];
        double yr = Y / wp[1];
        double zr = Z / wp[2];

        double fx = labPivot(xr);
        double fy = labPivot(yr);
        double fz = labPivot(zr);

        l[0] = 116 * fy - 16;
        // Only L is clamped to be non-negative; a and b are left unbounded.
        l[0] = MathOps.maxDouble(0, l[0]);
        a[0] = 500 * (fx - fy);
        b[0] = 200 * (fy - fz);
    }

    /** <summary>
     * Converts a packed ARGB color into CMYK (4 bytes).
     * </summary>
     * <param name="argb">ARGB value (32 bit)</param>
     */
    public static byte[] argbToCmykBytes(int argb) {
        double[] c = new double[]{0};
        double[] m = new double[]{0};
        double[] y = new double[]{0};
        double[] k = new double[]{0};
        rgbToCmykValues((byte) (argb >>> 16), (byte) (argb >>> 8), (byte) argb, c, m, y, k);
        double cyan = c[0];
        double magenta = m[0];
        double yellow = y[0];
        double black = k[0];

        byte[] result = new byte[4];
        result[0] = ValueConverter.doubleToSignedByte(MathOps.rint(cyan * 255));
        result[1] = ValueConverter.doubleToSignedByte(MathOps.rint(magenta * 255));
        result[2] = ValueConverter.doubleToSignedByte(MathOps.rint(yellow * 255));
        result[3] = ValueConverter.doubleToSignedByte(MathOps.rint(black * 255));

        return result;
    }

    /** <summary>
     * Converts direct XYZ values to byte LAB values.
     * </summary>
     * <param name="X">XYZ component <b>X</b></param>
     * <param name="Y">XYZ component <b>Y</b></param>
     * <param name="Z">XYZ component <b>Z</b></param>
     * <param name="l_byte">Result <b>L</b></param>
     * <param name="a_byte">Result <b>A</b></param>
     * <param name="b_byte">Result <b>B</b></param>
     */
    public static void xyzToLabBytesDefault(double X, double Y, double Z, byte[] l_byte, byte[] a_byte, byte[] b_byte) {
        // Uses illuminant id 1.
        xyzToLabBytes(X, Y, Z, l_byte, a_byte, b_byte, 1);
    }

}
