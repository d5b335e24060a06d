/*
 * Converts three-byte pixels into four-byte pixels by pulling out a shared black part: each
 * channel is scaled to 0..1, k is the smallest channel, and the three channels are re-expressed as
 * what remains above k, scaled back to 0..255.
 */
package image.pixel.convert;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;

public class BlackGeneration extends PixelConverter {
    @Override
    protected final void convertPixels(byte[] src, int srcX, int srcY, int width, int height, byte[] dest, int destX, int destY) {
        for (int y = 0; y < height; y++) {
            int offset = srcX + lineSize * y;
            // destY is used as the distance in bytes between output rows, not as a row number.
            int dstOffset = destX + destY * y;

            for (int x = 0; x < width; x++) {
                double c = (src[x * 3 + offset] & 0xff)/255.0D;
                double m = (src[x * 3 + offset + 1] & 0xff)/255.0D;
                double yk = (src[x * 3 + offset + 2] & 0xff)/255.0D;

                // k is the smallest of the three channels, capped at 1; for example c=0.8, m=0.5,
                // yk=0.6 gives k=0.5.
                double k = MathOps.minDouble(MathOps.minDouble(MathOps.minDouble(1.0D, c), m), yk);
                // When k is within 0.001 of 1, the divisor 1-k is near zero, so the channels are
                // zeroed instead of divided.
                if (MathOps.absDouble(k - 1.0D) < 0.001D) {
                    c = m = yk = 0.0D;
                } else {
                    // Dividing by 1-k rescales the remainder: with k=0.5, c=0.8 becomes 0.6, m
                    // becomes 0 and yk becomes 0.2.
                    c = (c - k) / (1.0D - k);
                    m = (m - k) / (1.0D - k);
                    yk = (yk - k) / (1.0D - k);
                }

                // Each value is clamped to 0..255 before conversion, and the fourth output byte
                // carries k.
                dest[dstOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, c * 255.0D)), 14);
                dest[dstOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, m * 255.0D)), 14);
                dest[dstOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, yk * 255.0D)), 14);
                dest[dstOffset++] = ValueConverter.toByteByType(MathOps.maxDouble(0.0D, MathOps.minDouble(255.0D, k * 255.0D)), 14);
            }
        }
    }
}
