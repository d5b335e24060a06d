/*
 * Lanczos window with a = 3: sinc(x)·sinc(x/3) for |x| < 3, else 0; for example weight(0) = 1 and
 * weight(1.5) ≈ -0.135.
 */
package app.geometry.util;

import a.a.a.x5.b.a.array.MathOps;

class LanczosWeights {
    LanczosWeights() {
    }

    private static double sinc(double x) {
        if (x == 0.0d) {
            return 1.0d;
        }
        double xn = x * 3.141592653589793d;
        return MathOps.sin(xn) / xn;
    }

    public double weight(double x) {
        if (x < 0.0d) {
            x = -x;
        }
        return x < 3.0d ? sinc(x) * sinc(x / 3.0d) : 0.0d;
    }
}
