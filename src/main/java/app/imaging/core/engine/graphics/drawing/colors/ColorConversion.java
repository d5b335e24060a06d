/*
 * Converts an ARGB colour per channel from sRGB to linear light and rounds each result back to
 * 0..255, leaving alpha as it is.
 */
package app.imaging.core.engine.graphics.drawing.colors;

/**
 * Colour conversions between sRGB and linear light, by the sRGB transfer function of
 * IEC 61966-2-1: linear = c / 12.92 for c <= 0.04045, else ((c + 0.055) / 1.055)^2.4.
 */
public final class ColorConversion {

    private ColorConversion() {
    }

    /**
     * The ARGB colour with each of red, green and blue taken from sRGB to linear light; alpha is
     * unchanged.
     */
    public static int convert(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = toLinear((argb >>> 16) & 0xFF);
        int g = toLinear((argb >>> 8) & 0xFF);
        int b = toLinear(argb & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int toLinear(int channel) {
        double c = channel / 255.0;
        // For example, channel 128 gives c = 0.502 and ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, so
        // 55; channel 10 is in the straight segment and gives 1.
        double linear = c <= 0.04045 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        return (int) Math.round(linear * 255.0);
    }
}
