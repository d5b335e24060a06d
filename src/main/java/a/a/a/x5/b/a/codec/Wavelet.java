/*
 * inverse is the only entry point. For each resolution above the lowest, it interleaves the low
 * and high halves of each row into a line buffer, runs the 5/3 or 9/7 synthesis on that line and
 * writes it back, then does the same for each column. Lines are rebuilt where they lie in the
 * tile-component's buffer, so every level reads the output of the level below it. mirror supplies
 * the neighbours beyond either end of a line.
 */
package a.a.a.x5.b.a.codec;

/**
 * The inverse discrete wavelet transform of a tile-component (ISO/IEC 15444-1 Annex F): per
 * resolution level, the rows then the columns of the level are rebuilt from their low-pass and
 * high-pass halves, with the reversible 5/3 filter (integers) or the irreversible 9/7 filter,
 * and the signal extended symmetrically at its ends.
 */
final class Wavelet {

    /**
     * Lifting factors and scaling constant of the 9/7 filter, applied in reverse order by
     * synthesis97.
     */
    private static final double ALPHA = -1.586134342059924;
    private static final double BETA = -0.052980118572961;
    private static final double GAMMA = 0.882911075530934;
    private static final double DELTA = 0.443506852043971;
    private static final double K = 1.230174104914001;

    private Wavelet() {
    }

    /** Index i mirrored into [0, n) (periodic symmetric extension, F.3.7). */
    private static int mirror(int i, final int n) {
        // Example: n 4 gives period 6, so -1 maps to 1 and 4 maps to 2; the line is reflected
        // about its end samples without repeating them. A one-sample line always maps to 0.
        if (n == 1) {
            return 0;
        }
        final int period = 2 * (n - 1);
        i = Math.floorMod(i, period);
        return i < n ? i : period - i;
    }

    /** Rebuilds the resolutions of tc up to the last one to decode, in place. */
    static void inverse(final ArrayMarker.TileComponent tc) {
        // Rows are stride samples apart. Resolution r - 1 occupies the top-left lowW by lowH
        // samples of resolution r's area, with the high-pass halves after it.
        final int stride = tc.width();
        final int levels = tc.resolutionsToDecode;
        int maxLength = 1;
        for (final ArrayMarker.Resolution res : tc.resolutions) {
            maxLength = Math.max(maxLength, Math.max(res.x1 - res.x0, res.y1 - res.y0));
        }
        // Line buffers sized to the longest side of any resolution, shared by every row and
        // column.
        final int[] iline = new int[maxLength];
        final double[] fline = new double[maxLength];
        // Resolution 0 holds only the low-pass band and needs no synthesis.
        for (int r = 1; r < levels; r++) {
            final ArrayMarker.Resolution lower = tc.resolutions[r - 1];
            final ArrayMarker.Resolution res = tc.resolutions[r];
            final int rw = res.x1 - res.x0;
            final int rh = res.y1 - res.y0;
            final int lowW = lower.x1 - lower.x0;
            final int lowH = lower.y1 - lower.y0;
            // All rh rows go through horizontal synthesis first, the high-pass rows too, since the
            // column pass then needs fully rebuilt rows.
            for (int y = 0; y < rh; y++) {
                final int base = y * stride;
                if (tc.reversible) {
                    interleave(tc.idata, base, 1, rw, lowW, res.x0, iline);
                    synthesis53(iline, rw, res.x0);
                    for (int i = 0; i < rw; i++) {
                        tc.idata[base + i] = iline[i];
                    }
                } else {
                    interleave(tc.fdata, base, 1, rw, lowW, res.x0, fline);
                    synthesis97(fline, rw, res.x0);
                    for (int i = 0; i < rw; i++) {
                        tc.fdata[base + i] = (float) fline[i];
                    }
                }
            }
            for (int x = 0; x < rw; x++) {
                if (tc.reversible) {
                    interleave(tc.idata, x, stride, rh, lowH, res.y0, iline);
                    synthesis53(iline, rh, res.y0);
                    for (int i = 0; i < rh; i++) {
                        tc.idata[x + i * stride] = iline[i];
                    }
                } else {
                    interleave(tc.fdata, x, stride, rh, lowH, res.y0, fline);
                    synthesis97(fline, rh, res.y0);
                    for (int i = 0; i < rh; i++) {
                        tc.fdata[x + i * stride] = (float) fline[i];
                    }
                }
            }
        }
    }

    /**
     * Puts the n values at start (step apart), low-pass half first (lowCount values), in their
     * places on the line: low-pass at even coordinates (origin + index), high-pass at odd ones.
     */
    private static void interleave(final int[] src, final int start, final int step, final int n, final int lowCount,
            final int origin, final int[] line) {
        // Example: origin 3, n 4, lowCount 2. Positions 0 and 2 (coordinates 3 and 5) are odd and
        // take the high values at 2 and 3; positions 1 and 3 take the low values at 0 and 1.
        int low = 0;
        int high = lowCount;
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) == 0) {
                line[i] = src[start + low++ * step];
            } else {
                line[i] = src[start + high++ * step];
            }
        }
    }

    /**
     * Same as above, for the float samples of the irreversible path.
     */
    private static void interleave(final float[] src, final int start, final int step, final int n, final int lowCount,
            final int origin, final double[] line) {
        int low = 0;
        int high = lowCount;
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) == 0) {
                line[i] = src[start + low++ * step];
            } else {
                line[i] = src[start + high++ * step];
            }
        }
    }

    /** The 5/3 synthesis (F.3.8.1) of n interleaved values whose first lies at coordinate origin. */
    private static void synthesis53(final int[] x, final int n, final int origin) {
        // A lone sample at an odd coordinate is a high-pass value and is halved; at an even
        // coordinate it stays as it is.
        if (n == 1) {
            if ((origin & 1) != 0) {
                x[0] /= 2;
            }
            return;
        }
        // Even samples are updated first, from their odd neighbours. The odd step then uses those
        // updated values, so the two loops cannot be swapped or merged.
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) == 0) {
                x[i] -= Math.floorDiv(x[mirror(i - 1, n)] + x[mirror(i + 1, n)] + 2, 4);
            }
        }
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) != 0) {
                x[i] += Math.floorDiv(x[mirror(i - 1, n)] + x[mirror(i + 1, n)], 2);
            }
        }
    }

    /** The 9/7 synthesis (F.3.8.2) of n interleaved values whose first lies at coordinate origin. */
    private static void synthesis97(final double[] x, final int n, final int origin) {
        if (n == 1) {
            if ((origin & 1) != 0) {
                x[0] /= 2;
            }
            return;
        }
        // Undoes the band scaling, multiplying even positions by K and dividing odd ones by K,
        // before the four lifting steps run in reverse order of analysis.
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) == 0) {
                x[i] *= K;
            } else {
                x[i] /= K;
            }
        }
        lift(x, n, origin, 0, DELTA);
        lift(x, n, origin, 1, GAMMA);
        lift(x, n, origin, 0, BETA);
        lift(x, n, origin, 1, ALPHA);
    }

    /** Subtracts factor times the two neighbours' sum from the values of the given parity. */
    private static void lift(final double[] x, final int n, final int origin, final int parity, final double factor) {
        // Each call updates only one parity and reads neighbours of the other, so the result does
        // not depend on loop order within a step.
        for (int i = 0; i < n; i++) {
            if (((origin + i) & 1) == parity) {
                x[i] -= factor * (x[mirror(i - 1, n)] + x[mirror(i + 1, n)]);
            }
        }
    }
}
