/*
 * Stateless routines for solving quadratics and cubics, splitting quadratic and cubic control
 * polygons, and a few small geometric and array helpers. The solvers write roots into a
 * caller-supplied array from an offset and return a count. solveCubic narrows its roots to a range
 * through filterRange. The subdivision routines read every source coordinate before writing, so
 * the same array may serve as source and output, as BezierCurve.FlatIterator uses it.
 */
package app.render.state;

/**
 * Analytic helpers for line and curve math.
 *
 * <p>Includes quadratic/cubic solvers, line intersection, Bézier
 * subdivision, tolerance and distance checks and an insertion sort.
 */
public final class CurveMath {
    /**
     * Returns how many roots of a t^3 + b t^2 + c t + d lie in [s, e), stored from eqn[off]; eqn
     * needs three free slots even if fewer are kept. A zero a falls back to solveQuadratic.
     * Otherwise the cubic is divided by a and shifted by b/(3a) to a depressed cubic. Here a1 is a
     * third of its linear coefficient and b2 is half its constant, and the sign of b2^2 + a1^3
     * chooses the method.
     */
    public static int solveCubic(float a, float b, float c, float d, float[] eqn, int off, float s, float e) {
        int n;
        if (a == 0.0F) {
            n = solveQuadratic(b, c, d, eqn, off);
            return filterRange(eqn, off, n, s, e) - off;
        } else {
            float b1 = b / a;
            double b1Sq = b1 * b1;
            double c1 = c / a;
            double a1 = (-0.3333333333333333 * b1Sq + c1) * 0.3333333333333333;
            double b1d = b1;
            double b2 = (0.07407407407407407 * b1d * b1Sq - b1d * 0.3333333333333333 * c1 + d / a) * 0.5;
            double a1Cubed = a1 * a1 * a1;
            double discriminant = b2 * b2 + a1Cubed;
            n = 1;
            float toffset;
            // A negative discriminant means three distinct real roots, found in double precision
            // with the trigonometric form built on acos and cos.
            if (discriminant < 0.0) {
                double angle = Math.acos(-b2 / Math.sqrt(-a1Cubed)) * 0.3333333333333333;
                double mul = Math.sqrt(-a1) * 2.0;
                eqn[off] = (float)(Math.cos(angle) * mul);
                double negMul = -mul;
                eqn[off + 1] = (float)(Math.cos(angle + 1.0471975511965976) * negMul);
                eqn[off + 2] = (float)(negMul * Math.cos(angle - 1.0471975511965976));
                n = 3;
            } else {
                // Otherwise Cardano's formula gives one real root. When the discriminant is within
                // 1e-8 of zero, -root/2 is added as the repeated second root.
                double sqrt_discriminant = Math.sqrt(discriminant);
                eqn[off] = (float)(Math.cbrt(sqrt_discriminant - b2) + -Math.cbrt(sqrt_discriminant + b2));
                if (0.0 - discriminant <= 1.0E-8 && 0.0 - discriminant >= -1.0E-8) {
                    eqn[off + 1] = -(eqn[off] / 2.0F);
                    n = 2;
                }
            }

            // Undoes the shift: each depressed root y becomes t = y - b/(3a).
            toffset = b1 * 0.33333334F;

            for(int i = 0; i < n; ++i) {
                eqn[off + i] -= toffset;
            }

            // filterRange returns an end index, so subtracting off turns it into a count.
            return filterRange(eqn, off, n, s, e) - off;
        }
    }

    /**
     * Writes 0, 1 or 2 roots from eqn[off], unsorted and unfiltered. The root whose numerator adds
     * magnitudes is computed directly, and the other as 2c over that same numerator, which avoids
     * cancellation. For a = 1, b = -3, c = 2: d = 1, then (3 + 1) / 2 = 2 and 4 / 4 = 1. With a
     * and b both zero no root is reported, even when c is zero.
     */
    static int solveQuadratic(float a, float b, float c, float[] eqn, int off) {
        int n;
        if (a != 0.0F) {
            float d = b * b - 4.0F * a * c;
            if (d > 0.0F) {
                d = (float)Math.sqrt(d);
                if (b < 0.0F) {
                    eqn[off++] = (-b + d) / (2.0F * a);
                    eqn[off++] = 2.0F * c / (-b + d);
                } else {
                    eqn[off++] = 2.0F * c / (-b - d);
                    eqn[off++] = (-b - d) / (2.0F * a);
                }

                n = 2;
            } else if (d == 0.0F) {
                eqn[off] = -b / (2.0F * a);
                n = 1;
            } else {
                n = 0;
            }
        } else if (b != 0.0F) {
            eqn[off++] = -c / b;
            n = 1;
        } else {
            n = 0;
        }

        return n;
    }

    /**
     * Compacts in place, keeping their order, the entries of rv[rvoff, rvoff + n) that lie in the
     * half-open range [minRange, maxRange). It returns the index after the last kept entry, not a
     * count. For rv = {0.5, 1.0, -0.2} and range [0, 1), only 0.5 is kept and rvoff + 1 is
     * returned. NaN entries fail both tests and are dropped.
     */
    public static int filterRange(float[] rv, int rvoff, int n, float minRange, float maxRange) {
        int ret = rvoff;

        for(int el = rvoff; el < rvoff + n; ++el) {
            if (rv[el] >= minRange && rv[el] < maxRange) {
                rv[ret] = rv[el];
                ++ret;
            }
        }

        return ret;
    }

    /**
     * Writes the intersection of the infinite lines through A, B and through C, D into ret[retOff]
     * and ret[retOff + 1]; x is the parameter from A to B. For A(0,0), B(2,0), C(1,-1), D(1,1):
     * denom = 4, x = 0.5, giving (1, 0). Parallel lines make denom zero, and the float division
     * then gives infinite or NaN coordinates.
     */
    public static void intersectLines(float xa, float ya, float xb, float yb, float xc, float yc, float xd, float yd, float[] ret, int retOff) {
        float dax = xb - xa;
        float day = yb - ya;
        float dcx = xd - xc;
        float dcy = yd - yc;
        float denom = dax * dcy - dcx * day;
        float x = (dcx * (ya - yc) - dcy * (xa - xc)) / denom;
        ret[retOff] = xa + x * dax;
        ret[retOff + 1] = ya + x * day;
    }

    /**
     * Splits a cubic at t by de Casteljau's construction. The left piece is P0, P01, P012 and the
     * point at t; the right piece is the point at t, P123, P23 and P3. All eight inputs are read
     * before any write, so left or right may overlap src, and a null output is skipped.
     */
    public static void subdivideCubic(float t, float[] src, int offset, float[] left, int leftOff, float[] right, int rightOff) {
        float x0 = src[offset + 0];
        float y0 = src[offset + 1];
        float x1 = src[offset + 2];
        float y1 = src[offset + 3];
        float x2 = src[offset + 4];
        float y2 = src[offset + 5];
        float x3 = src[offset + 6];
        float y3 = src[offset + 7];
        if (left != null) {
            left[leftOff + 0] = x0;
            left[leftOff + 1] = y0;
        }

        if (right != null) {
            right[rightOff + 6] = x3;
            right[rightOff + 7] = y3;
        }

        float x01 = x0 + (x1 - x0) * t;
        float y01 = y0 + (y1 - y0) * t;
        float x23 = (x3 - x2) * t + x2;
        float y23 = (y3 - y2) * t + y2;
        float x12 = x1 + (x2 - x1) * t;
        float y12 = y1 + (y2 - y1) * t;
        float x012 = (x12 - x01) * t + x01;
        float y012 = (y12 - y01) * t + y01;
        float x123 = x12 + (x23 - x12) * t;
        float y123 = y12 + (y23 - y12) * t;
        float xMid = (x123 - x012) * t + x012;
        float yMid = t * (y123 - y012) + y012;
        if (left != null) {
            left[leftOff + 2] = x01;
            left[leftOff + 3] = y01;
            left[leftOff + 4] = x012;
            left[leftOff + 5] = y012;
            left[leftOff + 6] = xMid;
            left[leftOff + 7] = yMid;
        }

        if (right != null) {
            right[rightOff + 0] = xMid;
            right[rightOff + 1] = yMid;
            right[rightOff + 2] = x123;
            right[rightOff + 3] = y123;
            right[rightOff + 4] = x23;
            right[rightOff + 5] = y23;
        }

    }

    /**
     * Any coordinate count other than 6 or 8 writes nothing and does not throw, unlike halveCurve.
     */
    public static void subdivideCurve(float t, float[] src, int offset, float[] left, int leftOff, float[] right, int rightOff, int numCoords) {
        switch(numCoords) {
        case 6:
            float x0 = src[offset + 0];
            float y0 = src[offset + 1];
            float x1 = src[offset + 2];
            float y1 = src[offset + 3];
            float x2 = src[offset + 4];
            float y2 = src[offset + 5];
            if (left != null) {
                left[leftOff + 0] = x0;
                left[leftOff + 1] = y0;
            }

            if (right != null) {
                right[rightOff + 4] = x2;
                right[rightOff + 5] = y2;
            }

            // The quadratic reuses its locals: x0, y0 become the point between P0 and P1, x1, y1
            // the point between P1 and P2, and x2, y2 the point on the curve. For (0,0), (2,2),
            // (4,0) at t = 0.5, the left piece is (0,0), (1,1), (2,1) and the right is (2,1),
            // (3,1), (4,0).
            x0 += t * (x1 - x0);
            y0 += t * (y1 - y0);
            x1 += t * (x2 - x1);
            y1 += t * (y2 - y1);
            x2 = x0 + t * (x1 - x0);
            y2 = y0 + t * (y1 - y0);
            if (left != null) {
                left[leftOff + 2] = x0;
                left[leftOff + 3] = y0;
                left[leftOff + 4] = x2;
                left[leftOff + 5] = y2;
            }

            if (right != null) {
                right[rightOff + 0] = x2;
                right[rightOff + 1] = y2;
                right[rightOff + 2] = x1;
                right[rightOff + 3] = y1;
            }
        // The quadratic case falls through to here and leaves the switch without running the cubic
        // split.
        default:
            break;
        case 8:
            subdivideCubic(t, src, offset, left, leftOff, right, rightOff);
        }

    }

    /**
     * Gives the same split as subdivideCurve at t = 0.5, using averages instead of interpolation.
     * An unsupported coordinate count throws InternalError.
     */
    public static void halveCurve(float[] src, int offset, float[] left, int leftOff, float[] right, int rightOff, int numCoords) {
        switch(numCoords) {
        case 6: {
            float x0 = src[offset + 0];
            float y0 = src[offset + 1];
            float x1 = src[offset + 2];
            float y1 = src[offset + 3];
            float x2 = src[offset + 4];
            float y2 = src[offset + 5];
            if (left != null) {
                left[leftOff + 0] = x0;
                left[leftOff + 1] = y0;
            }

            if (right != null) {
                right[rightOff + 4] = x2;
                right[rightOff + 5] = y2;
            }

            float cx0 = (x0 + x1) / 2.0F;
            float cy0 = (y0 + y1) / 2.0F;
            float cx1 = (x2 + x1) / 2.0F;
            float cy1 = (y2 + y1) / 2.0F;
            float xMid = (cx0 + cx1) / 2.0F;
            float yMid = (cy0 + cy1) / 2.0F;
            if (left != null) {
                left[leftOff + 2] = cx0;
                left[leftOff + 3] = cy0;
                left[leftOff + 4] = xMid;
                left[leftOff + 5] = yMid;
            }

            if (right != null) {
                right[rightOff + 0] = xMid;
                right[rightOff + 1] = yMid;
                right[rightOff + 2] = cx1;
                right[rightOff + 3] = cy1;
            }

            return;
        }
        default:
            throw new InternalError("Unsupported curve type");
        case 8: {
            float x0 = src[offset + 0];
            float y0 = src[offset + 1];
            float x1 = src[offset + 2];
            float y1 = src[offset + 3];
            float x2 = src[offset + 4];
            float y2 = src[offset + 5];
            float x3 = src[offset + 6];
            float y3 = src[offset + 7];
            if (left != null) {
                left[leftOff + 0] = x0;
                left[leftOff + 1] = y0;
            }

            if (right != null) {
                right[rightOff + 6] = x3;
                right[rightOff + 7] = y3;
            }

            float x01 = (x0 + x1) / 2.0F;
            float y01 = (y0 + y1) / 2.0F;
            float x23 = (x3 + x2) / 2.0F;
            float y23 = (y3 + y2) / 2.0F;
            float x12 = (x1 + x2) / 2.0F;
            float y12 = (y1 + y2) / 2.0F;
            float x012 = (x01 + x12) / 2.0F;
            float y012 = (y01 + y12) / 2.0F;
            float x123 = (x12 + x23) / 2.0F;
            float y123 = (y12 + y23) / 2.0F;
            float xMid = (x012 + x123) / 2.0F;
            float yMid = (y012 + y123) / 2.0F;
            if (left != null) {
                left[leftOff + 2] = x01;
                left[leftOff + 3] = y01;
                left[leftOff + 4] = x012;
                left[leftOff + 5] = y012;
                left[leftOff + 6] = xMid;
                left[leftOff + 7] = yMid;
            }

            if (right != null) {
                right[rightOff + 0] = xMid;
                right[rightOff + 1] = yMid;
                right[rightOff + 2] = x123;
                right[rightOff + 3] = y123;
                right[rightOff + 4] = x23;
                right[rightOff + 5] = y23;
            }
        }
        }

    }

    /**
     * True when |b - a| <= epsilon, with both ends inclusive. A NaN difference fails both
     * comparisons and gives false.
     */
    public static boolean withinTolerance(float a, float b, float epsilon) {
        float dv = b - a;
        return dv <= epsilon && dv >= -epsilon;
    }

    /**
     * The sum of squares is formed in float before widening to double, so very large offsets can
     * overflow to infinity before the square root.
     */
    public static float distance(float x, float y, float ex, float ey) {
        x = ex - x;
        y = ey - y;
        return (float)Math.sqrt((double)(x * x + y * y));
    }

    /**
     * Sorts a[start, start + n) ascending in place. An n of 0 or 1 leaves the array untouched, and
     * the strict > test keeps equal values in their original order.
     */
    public static void insertionSort(float[] a, int start, int n) {
        for(int i = start + 1; i < n + start; ++i) {
            float M = a[i];
            int j = i - 1;

            while(j >= start && a[j] > M) {
                a[j + 1] = a[j];
                --j;
            }

            a[j + 1] = M;
        }

    }
}
