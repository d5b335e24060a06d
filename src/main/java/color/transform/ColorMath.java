/*
 * Static helpers for the colour pipeline. Signature lookups turn profile class, tag type and
 * colour space codes into names, channel counts or family tests, and the rest clamp values and
 * invert small matrices. ColorTransform calls profileClassName, sameSpaceFamily and
 * colorSpaceChannels as it checks each added profile, and LabXyzConverter calls clampAll after its
 * conversions. The lookups throw UnsupportedFormatException for any code they do not list rather
 * than return a default. No method keeps state, and clampAll and invertMatrix3f change the array
 * they are given.
 */
package color.transform;

import a.a.a.x5.b.a.array.FloatOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.UnsupportedFormatException;
import runtime.shims.NamedSegment;

public final class ColorMath
{
    /**
     * Clamps indices 0 to 2 into [0,1] in place through clampUnit. An array shorter than three
     * throws ArrayIndexOutOfBoundsException, and a fourth or later entry is left unchanged.
     */
    public static void clampAll(final float[] array) {
        for (int i = 0; i < 3; ++i) {
            final int n = i;
            array[n] = clampUnit(array[n]);
        }
    }

    /**
     * The long is cast to int, so only its low 32 bits are compared. An unlisted value throws, so
     * a caller that builds an error message from this method gets this exception instead of its
     * own message.
     */
    public static String profileClassName(final long n) {
        switch ((int)n) {
            case 1935896178: {
                return "InputClass";
            }
            case 1835955314: {
                return "DisplayClass";
            }
            case 1886549106: {
                return "OutputClass";
            }
            case 1633842036: {
                return "AbstractClass";
            }
            case 1852662636: {
                return "NamedColorClass";
            }
            case 1818848875: {
                return "LinkClass";
            }
            case 1936744803: {
                return "ColorSpaceClass";
            }
            default: {
                throw new UnsupportedFormatException("Invalid ProfileClassSignature");
            }
        }
    }

    /**
     * Inverts a row-major 3x3 matrix in place. n, n2 and n3 are the minors of the first row, so n4
     * is the determinant by cofactor expansion. Only an exact 0.0 returns false, and the array is
     * then left untouched.
     */
    public static boolean invertMatrix3f(final float[] array) {
        final float n = array[4] * array[8] - array[7] * array[5];
        final float n2 = array[3] * array[8] - array[6] * array[5];
        final float n3 = array[3] * array[7] - array[6] * array[4];
        final float n4 = array[0] * n - array[1] * n2 + array[2] * n3;
        if (n4 == 0.0f) {
            return false;
        }
        // These are the remaining minors; together with the first-row minors and alternating signs
        // they form the cofactor matrix.
        final float n5 = array[0] * array[8] - array[6] * array[2];
        final float n6 = array[0] * array[7] - array[6] * array[1];
        final float n7 = array[0] * array[5] - array[3] * array[2];
        final float n8 = array[1] * array[8] - array[7] * array[2];
        final float n9 = array[1] * array[5] - array[4] * array[2];
        final float n10 = array[0] * array[4] - array[3] * array[1];
        // Taking indices 0,3,6,1,4,7,2,5,8 transposes the cofactors into the adjugate. Example:
        // diag(2,4,5) gives diagonal cofactors 20, 10 and 8 with determinant 40, so the result is
        // diag(0.5,0.25,0.2).
        final float[] array2 = {new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[0], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[3], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[6], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[1], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[4], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[7], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[2], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[5], new float[] { n, -n2, n3, -n8, n5, -n6, n9, -n7, n10 }[8] };
        // Nothing is written back until array2 is complete, because every cofactor reads the
        // original entries.
        array[0] = array2[0] / n4;
        array[1] = array2[1] / n4;
        array[2] = array2[2] / n4;
        array[3] = array2[3] / n4;
        array[4] = array2[4] / n4;
        array[5] = array2[5] / n4;
        array[6] = array2[6] / n4;
        array[7] = array2[7] / n4;
        array[8] = array2[8] / n4;
        return true;
    }

    /**
     * Equal codes always match. Otherwise both codes must be in the Lab/XYZ pair, or both must
     * pass isRgbSpace. ColorTransform relies on this, so a profile may take as input the other
     * member of the pair that the previous step ended in.
     */
    public static boolean sameSpaceFamily(final long n, final long n2) {
        return n == n2 || (isLabOrXyzSpace(n) && isLabOrXyzSpace(n2)) || (isRgbSpace(n) && isRgbSpace(n2));
    }

    /**
     * Works like profileClassName for tag type signatures but takes an int directly; an unlisted
     * value throws.
     */
    public static String tagTypeName(final int n) {
        switch (n) {
            case 1969632050: {
                return "U16Fixed16ArrayType";
            }
            case 1667789421: {
                return "ChromaticityType";
            }
            case 1936077618: {
                return "S15Fixed16ArrayType";
            }
            case 1836082548: {
                return "MultiProcessElementType";
            }
            case 1833058592: {
                return "LutBtoAType";
            }
            case 1969829428: {
                return "UInt64ArrayType";
            }
            case 1650877472: {
                return "UcrBgType";
            }
            case 1684370275: {
                return "TextDescriptionType";
            }
            case 1919120178: {
                return "ResponseCurveSet16Type";
            }
            case 1886610801: {
                return "ProfileSequenceDescType";
            }
            case 1885434465: {
                return "ParametricCurveType";
            }
            case 1668641398: {
                return "CurveType";
            }
            case 1684628340: {
                return "DictType";
            }
            case 1935897198: {
                return "ScreeningType";
            }
            case 1986618743: {
                return "ViewingConditionsType";
            }
            case 1835430961: {
                return "Lut8Type";
            }
            case 1835430962: {
                return "Lut16Type";
            }
            case 1668441193: {
                return "CrdInfoType";
            }
            case 1969828150: {
                return "UInt16ArrayType";
            }
            case 1886611812: {
                return "ProfileSequceIdType";
            }
            case 1852009522: {
                return "NamedColor2Type";
            }
            case 1668051567: {
                return "ColorantOrderType";
            }
            case 1684108385: {
                return "DataType";
            }
            case 1969827896: {
                return "UInt8ArrayType";
            }
            case 1668051572: {
                return "ColorantTableType";
            }
            case 1952807028: {
                return "TextType";
            }
            case 1969828658: {
                return "UInt32ArrayType";
            }
            case 1835824483: {
                return "MultiLocalizedUnicodeType";
            }
            case 1482250784: {
                return "XyzType (XyzArrayType)";
            }
            case 1685350765: {
                return "DateTimeType";
            }
            case 1936287520: {
                return "SignatureType";
            }
            case 1835360627: {
                return "MeasurementType";
            }
            case 1832993312: {
                return "LutAtoBType";
            }
            case 1684371059: {
                return "DeviceSettingsType";
            }
            default: {
                throw new UnsupportedFormatException("Invalid TagTypeSignature");
            }
        }
    }

    /**
     * True for exactly the two listed codes; this is the second family that sameSpaceFamily
     * recognises.
     */
    public static boolean isRgbSpace(final long n) {
        return n == 1129142603L || n == 876825682L;
    }

    /**
     * Gives the number of float channels a pixel in the space uses, and ColorTransform sizes its
     * buffers from it. Lab and XYZ both give 3. An unlisted code throws with the value in the
     * message, so adding a profile in such a space fails.
     */
    public static byte colorSpaceChannels(final long n) {
        switch ((int)n) {
            case 1196573017: {
                return 1;
            }
            case 1281450528:
            case 1380401696:
            case 1482250784: {
                return 3;
            }
            case 1129142603: {
                return 4;
            }
            default: {
                throw new UnsupportedFormatException(StringUtil.formatMessage("Not supported ColorSpace: {0}", n));
            }
        }
    }

    /**
     * Compares the full long, unlike the int-cast switches above.
     */
    public static boolean isLabOrXyzSpace(final long n) {
        return n == 1281450528L || n == 1482250784L;
    }

    /**
     * Negative values become 0 and everything else passes through, NaN included, since NaN < 0 is
     * false.
     */
    public static float clampNonNegative(final float n) {
        float n2 = 0.0f;
        if (n < 0.0f) {
            n2 = 0.0f;
        }
        else {
            n2 = n;
        }
        return n2;
    }

    /**
     * Examples: -0.2 gives 0, 1.5 gives 1 and 0.4 stays 0.4. NaN passes the negativity test and
     * reaches n2 = 1, then the isNaN check keeps it at 1. Negative infinity gives 0.
     */
    public static float clampUnit(final float n) {
        float n2 = 0.0f;
        if (!(n < 0.0f) && !FloatOps.isNegativeInfinity(n)) {
            n2 = 1.0f;
            if (!(n > 1.0f) && !FloatOps.isInfinite(n) && !FloatOps.isPositiveInfinity(n) && !FloatOps.isNaN(n)) {
                n2 = n;
            }
        }
        return n2;
    }

    /**
     * This is an open interval of about 1e-7 on either side of 1, so 1.0f is true while exactly
     * 0.9999999f is false.
     */
    public static boolean isNearOne(final float n) {
        return n > 0.9999999f && n < 1.0000001f;
    }

    // Inverts the 3x3 block held at indices 1..3 of the matrix
    public static double[][] invertMatrix4d(final double[][] array) {
        // Returns a new array of the same shape as the input. Row 0 and column 0 are never written
        // and stay 0.0, and the input needs at least four rows and four columns.
        final double[][] array2 = new double[array.length][array[0].length];
        // Determinant of the block by the six-term rule of Sarrus.
        final double n = array[1][1] * array[2][2] * array[3][3] - array[1][1] * array[2][3] * array[3][2] - array[1][2] * array[2][1] * array[3][3] + array[1][2] * array[2][3] * array[3][1] + array[1][3] * array[2][1] * array[3][2] - array[1][3] * array[2][2] * array[3][1];
        boolean b;
        // b is true only for a strictly positive or strictly negative determinant, so both 0.0 and
        // NaN throw.
        if (n > 0.0) {
            b = true;
        }
        else {
            b = (n < 0.0);
        }
        if (!b) {
            throw new NamedSegment("Determinant of source matrix is 0.0");
        }
        // Each entry is a block cofactor, with the sign applied by -1.0, stored transposed and
        // divided by n. For example, the cofactor of row 1, column 2 lands at [2][1]. An identity
        // block gives the identity block.
        array2[1][1] = (array[2][2] * array[3][3] - array[2][3] * array[3][2]) / n;
        array2[2][1] = (array[2][1] * array[3][3] - array[2][3] * array[3][1]) * -1.0 / n;
        array2[3][1] = (array[2][1] * array[3][2] - array[2][2] * array[3][1]) / n;
        array2[1][2] = (array[1][2] * array[3][3] - array[1][3] * array[3][2]) * -1.0 / n;
        array2[2][2] = (array[1][1] * array[3][3] - array[1][3] * array[3][1]) / n;
        array2[3][2] = (array[1][1] * array[3][2] - array[1][2] * array[3][1]) * -1.0 / n;
        array2[1][3] = (array[1][2] * array[2][3] - array[1][3] * array[2][2]) / n;
        array2[2][3] = (array[1][1] * array[2][3] - array[1][3] * array[2][1]) * -1.0 / n;
        array2[3][3] = (array[1][1] * array[2][2] - array[1][2] * array[2][1]) / n;
        return array2;
    }
}
