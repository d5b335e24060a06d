/*
 * Applies a 3x3 matrix, with an optional offset for each channel, to an RGB triple in place;
 * inputs are clamped to 0..1 before use and results are clamped after.
 */
package image.clut;

import app.convert.ArgumentException;
import color.transform.ColorMath;

public class ColorMatrix {
    private float[] coefficients;

    /**
     * Nine entries are three rows of three, and twelve add three per-channel offsets; the array is
     * kept by reference, so later changes to it by the caller change the matrix.
     */
    public ColorMatrix(float[] newCoefficients) {
        if (newCoefficients.length != 12 && newCoefficients.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
        this.coefficients = newCoefficients;
    }

    public void apply(float[] rgb) {
        float c0 = ColorMath.clampUnit(rgb[0]);
        float c1 = ColorMath.clampUnit(rgb[1]);
        float c2 = ColorMath.clampUnit(rgb[2]);

        float i0 = coefficients[0] * c0 + coefficients[1] * c1 + coefficients[2] * c2;
        float i1 = coefficients[3] * c0 + coefficients[4] * c1 + coefficients[5] * c2;
        float i2 = coefficients[6] * c0 + coefficients[7] * c1 + coefficients[8] * c2;

        // Offsets are added after the products, so entries 9, 10 and 11 of 0.1 raise each channel
        // by 0.1 before the final clamp.
        if (coefficients.length == 12) {
            i0 += coefficients[9];
            i1 += coefficients[10];
            i2 += coefficients[11];
        }

        rgb[0] = ColorMath.clampUnit(i0);
        rgb[1] = ColorMath.clampUnit(i1);
        rgb[2] = ColorMath.clampUnit(i2);
    }
}
