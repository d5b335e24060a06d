/*
 * Converts with a 3×3 matrix plus three per-channel curves. prepare requires one specific
 * connection-space value. It builds the matrix from three colorant tags, each filling one column,
 * and loads the three curves. In the forward direction it instead samples inverted curves and
 * replaces the matrix with its inverse. transform applies curves then matrix for
 * device-to-connection conversion, and matrix then curves for the reverse.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Uses {@code XYZType} information for conversions.
 */
final class XyzTransform extends ColorTransform {

    /**
     * The matrix is stored row-major: entries 0–2 form the first row, 3–5 the second and 6–8 the
     * third.
     */
    private float[] matrix = new float[9];
    private ToneCurve[] curves = new ToneCurve[3]; // Indexed by component.

    /**
     * Stores the tristimulus values of the specified tag at three matrix indices.
     * @param signature The tag to examine for {@code XYZType} tristimulus data.
     * @param index1 The 0-reference matrix index for the X value.
     * @param index2 The 0-reference matrix index for the Y value.
     * @param index3 The 0-reference matrix index for the Z value.
     */
    private void setMatrixRow(int signature, byte index1, byte index2, byte index3) {
        // A tag of another type fails this cast with ClassCastException; a missing tag throws
        // ColorProfileException.
        XyzTagType tag = (XyzTagType) getProfile().getTag(signature);
        if (tag == null) {
            throw new ColorProfileException();
        }

        matrix[ValueConverter.toIntByType(index1, 6)] = tag.getXyz().x;
        matrix[ValueConverter.toIntByType(index2, 6)] = tag.getXyz().y;
        matrix[ValueConverter.toIntByType(index3, 6)] = tag.getXyz().z;
    }

    @Override
    public final void prepare() {
        if (getProfile().getHeader().pcs != 1482250784) {
            throw new ColorSpaceMismatchException();
        }
        super.prepare();

        // Build the matrix from the red, green and blue colorant tags.
        setMatrixRow(1918392666, (byte) 0, (byte) 3, (byte) 6);
        setMatrixRow(1733843290, (byte) 1, (byte) 4, (byte) 7);
        setMatrixRow(1649957210, (byte) 2, (byte) 5, (byte) 8);
        if (isInverse()) {
            curves[0] = getCurve(1918128707);
            curves[1] = getCurve(1733579331);
            curves[2] = getCurve(1649693251);
        } else {
            // Sample the component curves.
            curves[0] = sampleCurve(1918128707);
            curves[1] = sampleCurve(1733579331);
            curves[2] = sampleCurve(1649693251);

            // Invert the matrix.
            float a = (matrix[4] * matrix[8]) - (matrix[7] * matrix[5]);
            float b = (matrix[3] * matrix[8]) - (matrix[6] * matrix[5]);
            float c = (matrix[3] * matrix[7]) - (matrix[6] * matrix[4]);
            float determinant = (matrix[0] * a) - (matrix[1] * b) + (matrix[2] * c);
            if (determinant != 0) {
                // Adjugate matrix.
                float[] adjugateMatrix = new float[9];
                
                // These are the cofactors laid out row-major. They are then written back
                // transposed and divided by the determinant, which gives the inverse. Example: the
                // identity matrix has determinant 1 and stays unchanged.
                adjugateMatrix[0] = a;
                adjugateMatrix[1] = -b;
                adjugateMatrix[2] = c;
                adjugateMatrix[3] = -((matrix[1] * matrix[8]) - (matrix[7] * matrix[2]));
                adjugateMatrix[4] = (matrix[0] * matrix[8]) - (matrix[6] * matrix[2]);
                adjugateMatrix[5] = -((matrix[0] * matrix[7]) - (matrix[6] * matrix[1]));
                adjugateMatrix[6] = (matrix[1] * matrix[5]) - (matrix[4] * matrix[2]);
                adjugateMatrix[7] = -((matrix[0] * matrix[5]) - (matrix[3] * matrix[2]));
                adjugateMatrix[8] = (matrix[0] * matrix[4]) - (matrix[3] * matrix[1]);
                matrix[0] = adjugateMatrix[0] / determinant;
                matrix[1] = adjugateMatrix[3] / determinant;
                matrix[2] = adjugateMatrix[6] / determinant;
                matrix[3] = adjugateMatrix[1] / determinant;
                matrix[4] = adjugateMatrix[4] / determinant;
                matrix[5] = adjugateMatrix[7] / determinant;
                matrix[6] = adjugateMatrix[2] / determinant;
                matrix[7] = adjugateMatrix[5] / determinant;
                matrix[8] = adjugateMatrix[8] / determinant;
            } else {
                throw new InvalidProfileException();
            }
        }
    }

    @Override
    public final void transform(float[] data) {
        // The curve outputs go into a temporary array because every matrix row needs all three
        // before data is overwritten.
        float[] values = new float[3];
        applyPreCorrection(data);
        if (isInverse()) {
            // Device to connection space: curves, then matrix.
            values[0] = curves[0].evaluate(data[0]);
            values[1] = curves[1].evaluate(data[1]);
            values[2] = curves[2].evaluate(data[2]);
            data[0] = LabConverter.toPcsScale((matrix[0] * values[0]) + (matrix[1] * values[1]) + (matrix[2] * values[2]));
            data[1] = LabConverter.toPcsScale((matrix[3] * values[0]) + (matrix[4] * values[1]) + (matrix[5] * values[2]));
            data[2] = LabConverter.toPcsScale((matrix[6] * values[0]) + (matrix[7] * values[1]) + (matrix[8] * values[2]));
        } else {
            // All three input components are read before any is overwritten. Each matrix row is
            // clamped to [0,1] before the sampled inverse curve is applied.
            float X = LabConverter.fromPcsScale(data[0]);
            float Y = LabConverter.fromPcsScale(data[1]);
            float Z = LabConverter.fromPcsScale(data[2]);
            data[0] = curves[0].evaluate(ProfileElement.clamp01((matrix[0] * X) + (matrix[1] * Y) + (matrix[2] * Z)));
            data[1] = curves[1].evaluate(ProfileElement.clamp01((matrix[3] * X) + (matrix[4] * Y) + (matrix[5] * Z)));
            data[2] = curves[2].evaluate(ProfileElement.clamp01((matrix[6] * X) + (matrix[7] * Y) + (matrix[8] * Z)));
        }
        applyPostCorrection(data);
    }
}
