/*
 * Scales RGB to 0..1, runs one pixel through the transform and scales the first four output
 * channels back to bytes.
 */
package app.lib.core.imaging.render.engine.cms;

import a.a.a.x5.b.a.icc.ColorTransform2;

/**
 * Converts one ARGB colour through an ICC transform whose output is CMYK.
 */
public final class ColorConverter {
    private ColorConverter() {
    }

    /**
     * The red, green and blue bytes go in as 0..1 values; each output channel comes back as a byte
     * (value * 255, rounded, clamped). Channels the transform does not give stay 0; alpha is kept.
     */
    public static ColorChannels convert(int alpha, int red, int green, int blue, ColorTransform2 transform) {
        double[] src = {red / 255.0, green / 255.0, blue / 255.0};
        double[] dst = new double[transform.getOutputChannels()];
        transform.convertPixel(src, dst);
        byte[] cmyk = new byte[4];
        for (int i = 0; i < cmyk.length && i < dst.length; i++) {
            long v = Math.round(dst[i] * 255.0);
            // Clamping before the cast stops wrap-around: 1.02 gives 260, clamped to 255, which
            // the cast stores as byte -1.
            cmyk[i] = (byte) Math.max(0, Math.min(255, v));
        }
        // Alpha is only cast, so an input above 255 keeps just its low 8 bits.
        return new ColorChannels((byte) alpha, cmyk[0], cmyk[1], cmyk[2], cmyk[3]);
    }
}
