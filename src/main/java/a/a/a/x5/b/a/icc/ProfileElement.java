/*
 * Gathers static helpers shared by the ICC transform code: clamping of component values, tests and
 * channel counts for colour space signatures, turning a profile class signature into text, and
 * choosing a ColorTransform by model number.
 */
package a.a.a.x5.b.a.icc;

import app.convert.UnsupportedFormatException;

/**
 * Helpers of the ICC transforms: clamping, color space signatures and the creation of the transform
 * of a profile model.
 */
final class ProfileElement {
    private ProfileElement() {
    }

    static float clamp01(float v) {
        return v < 0 ? 0 : (v > 1 ? 1 : v);
    }

    static float clampNonNegative(float v) {
        return v < 0 ? 0 : v;
    }

    /** Clamps every value to 0..1. */
    static void clampAll(float[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = clamp01(values[i]);
        }
    }

    static boolean isOne(float v) {
        // Anything within 1e-6 of 1 counts as one, so 0.9999995f passes where == 1.0f would not.
        return Math.abs(v - 1.0f) < 1e-6f;
    }

    /** 'XYZ ' or 'Lab '. */
    static boolean isXyzOrLab(int colorSpace) {
        return colorSpace == 0x58595A20 || colorSpace == 0x4C616220;
    }

    /** 'GRAY' or 'RGB '. */
    static boolean isGrayOrRgb(int colorSpace) {
        return colorSpace == 0x47524159 || colorSpace == 0x52474220;
    }

    /** Number of components of a color space signature; 'nCLR' gives n (2..15). */
    static byte colorSpaceChannels(int colorSpace) {
        switch (colorSpace) {
            case 0x47524159: // 'GRAY'
                return 1;
            case 0x434D594B: // 'CMYK'
                return 4;
            default:
                break;
        }
        if ((colorSpace & 0xFFFFFF) == 0x434C52) { // 'nCLR'
            // The top byte is read as a hex digit: '2'..'9' give 2..9 and 'A'..'F' give 10..15,
            // while a digit below 2 or a non-hex character gives less than 2 and falls through to
            // 3.
            int n = Character.digit((char) (colorSpace >>> 24), 16);
            if (n >= 2) {
                return (byte) n;
            }
        }
        return 3;
    }

    /** The four-character signature of a profile class, such as "mntr". */
    static String profileClassName(int profileClass) {
        char[] chars = {(char) (profileClass >>> 24 & 0xFF), (char) (profileClass >>> 16 & 0xFF),
                (char) (profileClass >>> 8 & 0xFF), (char) (profileClass & 0xFF)};
        // trim drops padding spaces, so a signature ending in a space yields three characters.
        return new String(chars).trim();
    }

    /**
     * The transform of a profile model: 0 matrix/TRC, 6 gray TRC. The lookup-table models (1 and
     * 2) have no transform in this package.
     */
    static ColorTransform createTransform(int kind, TagType tag) {
        switch (kind) {
            case 0:
                return new XyzTransform();
            case 6:
                return new LabTransform();
            default:
                // Every kind other than 0 and 6 ends here.
                throw new UnsupportedFormatException("Not supported transformation type: " + kind);
        }
    }
}
