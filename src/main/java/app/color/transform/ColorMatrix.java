/*
 * Multiplies the first three pixel channels by a row-major 3x3 matrix, as one pipeline stage. When
 * 12 values were given, values 9 to 11 are added as an offset. Inputs and results are clamped to
 * 0..1.
 */
package app.color.transform;

import app.convert.ArgumentException;

/**
 * The 3x3 matrix of a lut tag, with an optional offset column (12 values).
 */
final class ColorMatrix implements Stage {
    private final float[] matrix;

    public ColorMatrix(float[] values) {
        if (values.length != 12 && values.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
        // Keeps the caller's array itself, so later changes to that array alter this stage.
        this.matrix = values;
    }

    /** Multiplies the clamped pixel by the matrix and adds the offset column when there is one. */
    @Override
    public void apply(float[] pixel) {
        float x = clamp(pixel[0]);
        float y = clamp(pixel[1]);
        float z = clamp(pixel[2]);
        float[] m = this.matrix;
        float x0 = m[0] * x + m[1] * y + m[2] * z;
        float y0 = m[3] * x + m[4] * y + m[5] * z;
        float z0 = m[6] * x + m[7] * y + m[8] * z;
        if (m.length == 12) {
            x0 += m[9];
            y0 += m[10];
            z0 += m[11];
        }
        // Example: an identity matrix with offset 0.1 on the first row turns x = 0.95 into 1.05,
        // which is clamped to 1.
        pixel[0] = clamp(x0);
        pixel[1] = clamp(y0);
        pixel[2] = clamp(z0);
    }

    private static float clamp(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }
}
