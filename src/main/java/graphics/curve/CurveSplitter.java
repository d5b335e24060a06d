/*
 * Performs de Casteljau splitting. Each round records one output point for each half, then
 * replaces the working points by blends of neighbours, so one fewer point remains after every
 * round.
 */
package graphics.curve;

/**
 * Splits a Bezier curve at a parameter t by de Casteljau's construction. The curve's points are
 * read as x, y pairs from src at srcOff up to the array's end: three points make a quadratic curve,
 * four a cubic one. left receives the part from 0 to t and right the part from t to 1, each with
 * as many points as the source; both begin with their start point.
 */
public final class CurveSplitter {
    private CurveSplitter() {
    }

    public static void split(float t, float[] src, int srcOff, float[] left, int leftOff, float[] right, int rightOff) {
        // At most four points are read, so values after a cubic are ignored, as is a trailing odd
        // value.
        int count = Math.min((src.length - srcOff) / 2, 4);
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = src[srcOff + 2 * i];
            ys[i] = src[srcOff + 2 * i + 1];
        }
        // Each round blends neighbours; the first point of every round belongs to the left part
        // and the last to the right part (which is filled from its end).
        for (int round = 0; round < count; round++) {
            int n = count - round;
            left[leftOff + 2 * round] = xs[0];
            left[leftOff + 2 * round + 1] = ys[0];
            right[rightOff + 2 * (n - 1)] = xs[n - 1];
            right[rightOff + 2 * (n - 1) + 1] = ys[n - 1];
            for (int i = 0; i < n - 1; i++) {
                // Example: (0,0), (2,2), (4,0) at t 0.5 blend to (1,1), (3,1), then to (2,1). That
                // gives left (0,0), (1,1), (2,1) and right (2,1), (3,1), (4,0).
                xs[i] = xs[i] + (xs[i + 1] - xs[i]) * t;
                ys[i] = ys[i] + (ys[i + 1] - ys[i]) * t;
            }
        }
    }
}
