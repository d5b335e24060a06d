/*
 * Every conversion passes through sRGB. toRGB and fromRGB apply the device CMYK formulas directly,
 * and the CIEXYZ methods chain them with the platform sRGB space.
 */
package a.a.a.x5.b.a.paint;

import java.awt.color.ColorSpace;

/**
 * The library's own CMYK colour space (4 components, cyan, magenta, yellow, black, each 0..1),
 * converted to and from sRGB by the plain device formulas: R = (1 - C)(1 - K), and back with
 * K = 1 - max(R, G, B). Images in it report the 32 bpp CMYK pixel format.
 */
public class CustomColorSpace extends ColorSpace {
    private static final long serialVersionUID = 1L;
    private static final ColorSpace SRGB = ColorSpace.getInstance(ColorSpace.CS_sRGB);

    public CustomColorSpace() {
        super(ColorSpace.TYPE_CMYK, 4);
    }

    @Override
    public float[] toRGB(float[] cmyk) {
        float k = 1.0f - cmyk[3];
        return new float[] {(1.0f - cmyk[0]) * k, (1.0f - cmyk[1]) * k, (1.0f - cmyk[2]) * k};
    }

    @Override
    public float[] fromRGB(float[] rgb) {
        float max = Math.max(rgb[0], Math.max(rgb[1], rgb[2]));
        float k = 1.0f - max;
        // When every channel is 0 the division by max would be by zero, so black is returned as K
        // = 1.
        if (max <= 0.0f) {
            return new float[] {0.0f, 0.0f, 0.0f, 1.0f};
        }
        // Example: RGB (0.5, 0.25, 0) has max 0.5, so C = 0, M = 0.5, Y = 1 and K = 0.5, and toRGB
        // turns this back into (0.5, 0.25, 0).
        return new float[] {(max - rgb[0]) / max, (max - rgb[1]) / max, (max - rgb[2]) / max, k};
    }

    @Override
    public float[] toCIEXYZ(float[] cmyk) {
        return SRGB.toCIEXYZ(toRGB(cmyk));
    }

    @Override
    public float[] fromCIEXYZ(float[] xyz) {
        return fromRGB(SRGB.fromCIEXYZ(xyz));
    }

    @Override
    public String getName(int component) {
        switch (component) {
            case 0:
                return "Cyan";
            case 1:
                return "Magenta";
            case 2:
                return "Yellow";
            default:
                // Index 3 and any other index fall here.
                return "Black";
        }
    }
}
