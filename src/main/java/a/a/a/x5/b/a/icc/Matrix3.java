/*
 * Holds a 3x3 row-major matrix, optionally followed by an offset column, and applies it in place
 * to the first three components of a pixel.
 */
package a.a.a.x5.b.a.icc;

import app.convert.ArgumentException;

final class Matrix3 {
    private float[] matrix;

    public Matrix3(float[] initArray) {
        if (initArray.length == 12 || initArray.length == 9) {
            // The caller's array is kept as is, not copied, so later changes to it show up in
            // apply.
            matrix = initArray;
        } else {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
    }

    // Multiplies the clamped pixel by the 3x3 matrix and adds the offset column when there is one.
    public final void apply(float[] dstPixel) {
        // Inputs and results both pass through clamp01; elements 0 to 2 form the row that produces
        // the first output.
        float x = ProfileElement.clamp01(dstPixel[0]);
        float y = ProfileElement.clamp01(dstPixel[1]);
        float z = ProfileElement.clamp01(dstPixel[2]);
        float[] matrix1 = matrix;
        float x0 = matrix1[0] * x + matrix1[1] * y + matrix1[2] * z;
        float y0 = matrix1[3] * x + matrix1[4] * y + matrix1[5] * z;
        float z0 = matrix1[6] * x + matrix1[7] * y + matrix1[8] * z;
        if (matrix1.length == 12) {
            x0 += matrix1[9];
            y0 += matrix1[10];
            z0 += matrix1[11];
        }

        dstPixel[0] = ProfileElement.clamp01(x0);
        dstPixel[1] = ProfileElement.clamp01(y0);
        dstPixel[2] = ProfileElement.clamp01(z0);
    }
}
