/*
 * Resamples a packed pixel array by copying, for each destination cell, the source cell nearest
 * its centre.
 */
package app.core.lib.imaging.internal.engine.scale;

/**
 * Scales rows of ARGB pixels to a new size. Mode 0 (the only one) is nearest neighbour: each
 * destination pixel takes the source pixel under its centre.
 */
public final class PixelScaler {
    private int mode;

    public PixelScaler setMode(int mode) {
        // Only mode 0 is accepted; any other value throws before the field changes, and the method
        // returns this so calls can be chained.
        if (mode != 0) {
            throw new IllegalArgumentException("mode");
        }
        this.mode = mode;
        return this;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * Scales pixels (rows of srcRowStride pixels, as many rows as the array holds) to dstWidth x
     * dstHeight and returns the new rows packed back to back.
     */
    public int[] scale(int[] pixels, int srcRowStride, int dstWidth, int dstHeight) {
        int[] result = new int[dstWidth * dstHeight];
        // A non-positive stride, or an array shorter than one row, gives back the all-zero result;
        // a partial last row is dropped by the division below.
        if (srcRowStride <= 0 || pixels.length < srcRowStride) {
            return result;
        }
        int srcHeight = pixels.length / srcRowStride;
        for (int y = 0; y < dstHeight; y++) {
            // Maps the centre of row y back to a source row: with 4 source rows and 2 destination
            // rows, y=0 gives 1*4/4=1 and y=1 gives 3*4/4=3. The long arithmetic keeps the product
            // from overflowing int.
            int sy = (int) (((long) y * 2 + 1) * srcHeight / (2L * dstHeight));
            int srcRow = Math.min(sy, srcHeight - 1) * srcRowStride;
            int dstRow = y * dstWidth;
            for (int x = 0; x < dstWidth; x++) {
                // Works the same way across a row: with a stride of 2 and a width of 4, x=0..3
                // picks source columns 0, 0, 1, 1.
                int sx = (int) (((long) x * 2 + 1) * srcRowStride / (2L * dstWidth));
                result[dstRow + x] = pixels[srcRow + Math.min(sx, srcRowStride - 1)];
            }
        }
        return result;
    }
}
