/*
 * A tone curve held as a table of 16-bit samples. read checks the type signature, skips the
 * reserved word and loads count entries. ColorTransform.sampleCurve instead fills points directly
 * with setPoints. evaluate handles three cases: an empty table passes values through, one entry
 * gives a power curve, and more entries give linear interpolation. isIdentity uses the same three
 * cases.
 */
package a.a.a.x5.b.a.icc;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Provides a tone curve given as a table of points.
 */
final class TableToneCurve extends ToneCurve {

    /**
     *  Creates a curve computed from a conversion table.
     */
    public TableToneCurve() {
    }

    @Override
    public final void read(ProfileReader reader) {
        typeSignature = ValueConverter.toIntByType(reader.readUInt32(), 10);
        checkHeader();

        // Null bytes.
        reader.readUInt32();

        // Table entries.
        int count = ValueConverter.toIntByType(reader.readUInt32(), 10);
        // A count whose int conversion is negative is rejected before any array is read.
        if (count < 0) {
            throw new InvalidProfileException();
        }
        points = reader.readUInt16Array(count);
    }

    @Override
    public final float evaluate(float value) {
        if (value < 0) {
            value = 0;
        }
        if (value > 1) {
            value = 1;
        }

        if (points.length == 0) {
            // Identity table.
            return value;
        } else if (points.length == 1) {
            // A single entry gives the exponent of a gamma curve.
            return (float) MathOps.pow(value, (float) (points[0] * 65535.0 / 256.0));
        } else {
            float result = 0;

            int arrayIndex = points.length - 1;
            // Example: with 5 points and value 0.3, v = 1.2 and i = 1, so the result is points[1]
            // + 0.2·(points[2] − points[1]). At value 1, i equals the last index and that point is
            // returned directly, which avoids reading points[i+1].
            float v = value * arrayIndex;
            int i = ValueConverter.toIntByType(v, 13);
            if (i == arrayIndex) {
                // Edge of scale.
                result = points[i];
            } else {
                result = points[i];
                result += (points[i + 1] - result) * (v - i);
                result = (result > 1) ? 1 : result;
            }
            return result;
        }
    }

    @Override
    public final boolean isIdentity() {
        if (this.getPoints().length == 0) {
            // Default identity table.
            return true;
        } else if (this.getPoints().length == 1) {
            return ProfileElement.isOne((points[0] * 65535) / 256.0f);
        } else {
            int arrayIndex = points.length - 1;
            for (int i = 0; i < points.length; i++) {
                // The table is an identity only when every entry is within 1e-7 of its evenly
                // spaced position i/(length−1).
                if (MathOps.absFloat(points[i] - (float) i / arrayIndex) > 1e-7f) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Checks the type signature to ensure that the curve type is correct.
     */
    protected final void checkHeader() {
        // "curv" signature.
        if (typeSignature != 0x63757276) {
            throw new InvalidProfileException();
        }
    }
}
