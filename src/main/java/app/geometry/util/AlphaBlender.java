/*
 * Sits in a RowWriter chain. writeRows blends each incoming pixel against a fixed background into
 * a fresh array, then forwards that array to the wrapped sink with the same rect and points. The
 * caller's pixel array is never modified.
 */
package app.geometry.util;

import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

/**
 * Composites ARGB pixels over a background colour before passing them on, for targets that keep
 * no alpha channel: a transparent pixel becomes the background, an opaque one stays as it is, and
 * each colour in between is pixel * alpha / 255 + background * (255 - alpha) / 255. The pixels
 * passed on are opaque.
 */
public class AlphaBlender implements RowWriter {
    private final int background;
    private final RowWriter sink;

    /**
     * @param background the ARGB colour blended under the pixels; its alpha is not used
     * @param sink the writer that receives the blended pixels
     */
    public AlphaBlender(int background, RowWriter sink) {
        this.background = background;
        this.sink = sink;
    }

    @Override
    public void writeRows(IntRect rect, int[] pixels, IntPoint start, IntPoint end) {
        // The background channels are extracted once per call rather than once per pixel.
        int bgRed = (this.background >> 16) & 0xFF;
        int bgGreen = (this.background >> 8) & 0xFF;
        int bgBlue = this.background & 0xFF;
        // A new array leaves the caller's buffer intact, in case the caller reuses it.
        int[] blended = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            // The unsigned shift yields alpha in 0..255; a signed shift would make opaque pixels
            // negative.
            int alpha = argb >>> 24;
            // Fully opaque pixels pass through unchanged and skip the arithmetic.
            if (alpha == 0xFF) {
                blended[i] = argb;
            } else if (alpha == 0) {
                // Setting 0xFF000000 makes the output opaque whatever alpha the background holds.
                blended[i] = 0xFF000000 | (bgRed << 16) | (bgGreen << 8) | bgBlue;
            } else {
                int inverse = 0xFF - alpha;
                // Red 200 at alpha 128 over a red background of 0 gives 200 * 128 / 255 = 100
                // after integer division, plus 0 * 127 / 255 = 0. Each term truncates, so the sum
                // can fall up to one below the exact value.
                int r = ((argb >> 16) & 0xFF) * alpha / 0xFF + bgRed * inverse / 0xFF;
                int g = ((argb >> 8) & 0xFF) * alpha / 0xFF + bgGreen * inverse / 0xFF;
                int b = (argb & 0xFF) * alpha / 0xFF + bgBlue * inverse / 0xFF;
                // Each channel sum is at most a + (255 - a) = 255, so a channel never spills into
                // its neighbour.
                blended[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        this.sink.writeRows(rect, blended, start, end);
    }
}
