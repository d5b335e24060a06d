/*
 * Writes each batch on to the wrapped writer through a new array, so the caller's array is left as
 * it was; the rectangle, offset and size pass through unchanged.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * Turns premultiplied ARGB pixels into straight ARGB (each color divided by the alpha) before
 * passing them on. Fully transparent pixels become 0.
 */
public class AlphaUnpremultiplier implements RowWriter {

    private final RowWriter target;

    public AlphaUnpremultiplier(RowWriter target) {
        this.target = target;
    }

    @Override
    public void writeRows(IntRect rect, int[] pixels, IntPoint offset, IntPoint maxSize) {
        int[] straight = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            // The unsigned shift keeps alpha in 0 to 255 even when the top bit is set.
            int a = argb >>> 24;
            if (a == 0) {
                straight[i] = 0;
            } else if (a == 255) {
                straight[i] = argb;
            } else {
                // Integer division scales each channel by 255 / a, e.g. a = 128 and a stored red
                // of 64 give 16320 / 128 = 127; min caps channels above alpha, e.g. red 200 at a =
                // 128 gives 398 and is stored as 255.
                int r = Math.min(255, ((argb >> 16) & 0xFF) * 255 / a);
                int g = Math.min(255, ((argb >> 8) & 0xFF) * 255 / a);
                int b = Math.min(255, (argb & 0xFF) * 255 / a);
                straight[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        target.writeRows(rect, straight, offset, maxSize);
    }
}
