/*
 * Converts three-channel pixels between device RGB and 15-bit-encoded XYZ, using a 3x3 matrix
 * built from the profile's red, green and blue colorant tags and one tone curve per channel. init
 * must run before transform because it fills both fields that transform reads. When isInverse() is
 * true, transform runs the curves and then the matrix. Otherwise init first replaces the matrix by
 * its inverse, and transform runs that matrix and then the curve tables.
 */
package app.color.transform;
import app.convert.ArgumentNullException;

final class MatrixTransform extends ColorTransform2 {
    /**
     * Row-major 3x3. After the three loadMatrixRow calls, column 0 holds the red tag's XYZ, column
     * 1 green and column 2 blue, so each row sums one XYZ component.
     */
    private float[] matrix = new float[9];
    private ToneCurve[] curves = new ToneCurve[3];

    /**
     * Writes one colorant's x, y and z into three slots; the byte indices are masked with 0xFF so
     * they read as 0..255. A missing tag throws ColorTag, and a tag of another type fails the
     * XyzType cast.
     */
    private void loadMatrixRow(int redTagId, byte redIndex, byte greenIndex, byte blueIndex) {
        final XyzType tag = (XyzType)getProfile().getTag(redTagId);
        if (tag == null) throw new ColorTag();
        matrix[redIndex & 0xFF] = tag.getXyz().x;
        matrix[greenIndex & 0xFF] = tag.getXyz().y;
        matrix[blueIndex & 0xFF] = tag.getXyz().z;
    }

    @Override
    public final void init() {
        // The matrix maps only to XYZ, so any other connection space is rejected before base
        // initialization runs.
        if (getProfile().getHeader().pcs != 0x58595A20 /* 'XYZ ' */) throw new IccException();

        super.init();

        loadMatrixRow(0x7258595A /* 'rXYZ' */, (byte)0, (byte)3, (byte)6);
        loadMatrixRow(0x6758595A /* 'gXYZ' */, (byte)1, (byte)4, (byte)7);
        loadMatrixRow(0x6258595A /* 'bXYZ' */, (byte)2, (byte)5, (byte)8);

        if (isInverse()) {
            curves[0] = getCurve(0x72545243 /* 'rTRC' */);
            curves[1] = getCurve(0x67545243 /* 'gTRC' */);
            curves[2] = getCurve(0x62545243 /* 'bTRC' */);
        }
        else {
            curves[0] = getCurveTable(0x72545243 /* 'rTRC' */);
            curves[1] = getCurveTable(0x67545243 /* 'gTRC' */);
            curves[2] = getCurveTable(0x62545243 /* 'bTRC' */);

            // calculate inverse (cofactor) matrix
            final float a = matrix[4] * matrix[8] - matrix[7] * matrix[5];
            final float b = matrix[3] * matrix[8] - matrix[6] * matrix[5];
            final float c = matrix[3] * matrix[7] - matrix[6] * matrix[4];
            // Expansion along the first row, with b's minus sign applied here. Example: identity
            // gives a=1, b=0, c=0 and determinant 1, and the inverse below comes out as identity
            // again.
            final float determinant = matrix[0] * a - matrix[1] * b + matrix[2] * c;
            boolean invertible = determinant != 0;

            if (invertible) {
                float[] inversed = new float[9];

                // d through i are the remaining cofactors, already signed. Together with a, b and
                // c they are laid into inversed transposed, so inversed[1] takes d, the cofactor
                // of position 3.
                final float d = -(matrix[1] * matrix[8] - matrix[7] * matrix[2]);
                final float e = matrix[0] * matrix[8] - matrix[6] * matrix[2];
                final float f = -(matrix[0] * matrix[7] - matrix[6] * matrix[1]);
                final float g = matrix[1] * matrix[5] - matrix[4] * matrix[2];
                final float h = -(matrix[0] * matrix[5] - matrix[3] * matrix[2]);
                final float i = matrix[0] * matrix[4] - matrix[3] * matrix[1];
                final float invDet = determinant;

                inversed[0] = a / invDet;
                inversed[1] = d / invDet;
                inversed[2] = g / invDet;
                // b was left unsigned above, so its sign is applied through the divisor.
                inversed[3] = b / -invDet;
                inversed[4] = e / invDet;
                inversed[5] = h / invDet;
                inversed[6] = c / invDet;
                inversed[7] = f / invDet;
                inversed[8] = i / invDet;

                // Copying back makes transform use the inverse from here on.
                matrix[0] = inversed[0];
                matrix[1] = inversed[1];
                matrix[2] = inversed[2];
                matrix[3] = inversed[3];
                matrix[4] = inversed[4];
                matrix[5] = inversed[5];
                matrix[6] = inversed[6];
                matrix[7] = inversed[7];
                matrix[8] = inversed[8];
            }

            // A zero determinant leaves matrix as loaded and aborts init with this exception.
            if (!invertible) throw new ArgumentNullException();
        }
    }

    @Override
    public final void transform(float[] pixels) {
        // The base class hooks bracket the work: applyIfForward runs first and applyIfInverse
        // last, on the same array.
        applyIfForward(pixels);

        if (isInverse()) {
            // Device values pass through the tone curves first; the matrix then yields X, Y and Z,
            // each stored in 15-bit encoding.
            final float r = curves[0].evaluate(pixels[0]);
            final float g = curves[1].evaluate(pixels[1]);
            final float b = curves[2].evaluate(pixels[2]);

            pixels[0] = LabConverter.encode15Bit(r * matrix[0] + g * matrix[1] + b * matrix[2]);
            pixels[1] = LabConverter.encode15Bit(r * matrix[3] + g * matrix[4] + b * matrix[5]);
            pixels[2] = LabConverter.encode15Bit(r * matrix[6] + g * matrix[7] + b * matrix[8]);
        }
        else {
            // Decode 15-bit XYZ and apply the inverted matrix. Each sum is clamped with clampUnit
            // before that channel's curve table lookup.
            final float r = LabConverter.decode15Bit(pixels[0]);
            final float g = LabConverter.decode15Bit(pixels[1]);
            final float b = LabConverter.decode15Bit(pixels[2]);

            pixels[0] = curves[0].evaluate(ClutInterpolator.clampUnit(r * matrix[0] + g * matrix[1] + b * matrix[2]));
            pixels[1] = curves[1].evaluate(ClutInterpolator.clampUnit(r * matrix[3] + g * matrix[4] + b * matrix[5]));
            pixels[2] = curves[2].evaluate(ClutInterpolator.clampUnit(r * matrix[6] + g * matrix[7] + b * matrix[8]));
        }
        applyIfInverse(pixels);
    }
}
