/*
 * Box-filters an array of A, R, G, B pixels in two separable passes. The horizontal pass averages
 * along rows into a separate long buffer, using alpha-premultiplied colour. The vertical pass
 * averages that buffer down columns, writes the results back and divides colour by alpha to undo
 * the premultiplication. Because the first pass reads only colorData and the second reads only the
 * buffer, writing in place never feeds an averaged value into a later average.
 */
package a.a.a.x5.b.a.paint;

/**
 * Prepares a raster for drawing at a reduced scale: every pixel becomes the average of the
 * box of source pixels that one output pixel covers at that scale, so the smaller drawing does
 * not alias. The raster keeps its size; only its values change.
 */
final class ImageResampler {
    private ImageResampler() {
    }

    /**
     * Averages colorData in place ([x][y][channel], channels A, R, G, B, 0..255) over boxes of
     * scaleX by scaleY pixels (the inverse of the drawing scale; a factor below 2 leaves that
     * direction as it is). Colour channels are averaged weighted by alpha.
     */
    static void downsample(int[][][] colorData, float scaleX, float scaleY) {
        // colorData[0].length is taken as the height of every column, so all columns must be the
        // same length.
        int width = colorData.length;
        if (width == 0) {
            return;
        }
        int height = colorData[0].length;
        // Example: scales 2.7 and 1.4 give boxes of 2 and 1; the vertical pass then averages one
        // pixel and only undoes the premultiplication.
        int boxX = Math.max(1, (int) Math.floor(scaleX));
        int boxY = Math.max(1, (int) Math.floor(scaleY));
        if (boxX == 1 && boxY == 1) {
            return;
        }
        // Premultiplied sums over the box, horizontally then vertically.
        long[][][] rows = new long[width][height][4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // At the left edge the box is shifted right, and at the right edge it is cut
                // short: with width 10 and box 3, x = 0 takes pixels 0 to 2 and x = 9 takes pixels
                // 8 and 9 only.
                int from = Math.max(0, x - boxX / 2);
                int to = Math.min(width, from + boxX);
                long a = 0, r = 0, g = 0, b = 0;
                for (int i = from; i < to; i++) {
                    int[] c = colorData[i][y];
                    a += c[0];
                    // Colour is weighted by alpha, so transparent pixels add nothing to the colour
                    // of the average.
                    r += (long) c[1] * c[0];
                    g += (long) c[2] * c[0];
                    b += (long) c[3] * c[0];
                }
                int n = to - from;
                // Integer division truncates each pass's average.
                rows[x][y][0] = a / n;
                rows[x][y][1] = r / n;
                rows[x][y][2] = g / n;
                rows[x][y][3] = b / n;
            }
        }
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int from = Math.max(0, y - boxY / 2);
                int to = Math.min(height, from + boxY);
                long a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j < to; j++) {
                    long[] c = rows[x][j];
                    a += c[0];
                    r += c[1];
                    g += c[2];
                    b += c[3];
                }
                int n = to - from;
                long alpha = a / n;
                int[] out = colorData[x][y];
                out[0] = (int) alpha;
                // A fully transparent box has no colour to recover, so its channels become 0
                // instead of dividing by zero.
                if (a == 0) {
                    out[1] = out[2] = out[3] = 0;
                } else {
                    // Example with a vertical box of 1: opaque red 200 next to a transparent pixel
                    // gives alpha 255 / 2 = 127 and red sum 51000 / 2 = 25500, so red stays 25500
                    // / 127 = 200 instead of dropping to 100.
                    out[1] = (int) Math.min(255, r / a);
                    out[2] = (int) Math.min(255, g / a);
                    out[3] = (int) Math.min(255, b / a);
                }
            }
        }
    }
}
