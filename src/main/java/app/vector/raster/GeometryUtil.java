/*
 * Static intersection math for segments, rectangles and cubic curves in parametric form.
 * cubicCoefficients turns four control values into power-basis coefficients.
 * findCurveIntersections puts them into a line's implicit equation and solves the resulting cubic
 * through cubicRoots, which falls back to quadraticRoots and then linearRoots when leading
 * coefficients are zero. intersectsRect tests a segment against each rectangle edge through
 * intersectsSegment and segmentIntersect, which report the hit point through a caller-supplied
 * one-element array. No state is shared; each method works only on its arguments.
 */
package app.vector.raster;

import a.a.a.x5.b.a.array.DoubleUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.collections.HashDictionary;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.IntPoint;

/**
 * Math helpers for segment, rectangle and cubic curve intersections.
 */
public final class GeometryUtil {

    /**
     * Finds the point at parameter t along start→end, then shifts it by distance along a
     * perpendicular: the angle of the end-to-start vector plus a quarter turn. Example: start
     * (0,0), end (10,0), t 0.5 and distance 2 give an angle of π + π/2, with cos 0 and sin -1, so
     * the result is (5, -2).
     */
    public static FloatPoint offsetPoint(double startX, double startY, double endX, double endY, double t, double distance) {
        double angle = MathOps.atan2(startY - endY, startX - endX) + Math.PI * 0.5d;
        float x = (float) (startX + (endX - startX) * t + distance * MathOps.cos(angle));
        float y = (float) (startY + (endY - startY) * t + distance * MathOps.sin(angle));
        return new FloatPoint(x, y);
    }

    /**
     * Finds where the segment start→end crosses a cubic whose x and y are power-basis coefficients
     * ordered [t³, t², t, 1], as cubicCoefficients builds them. The result maps each curve
     * parameter in [0,1] to its crossing point; an empty dictionary means no crossing.
     */
    public static HashDictionary<Double, FloatPoint> findCurveIntersections(double[] coeffX, double[] coeffY, double startX, double startY, double endX, double endY) {
        // yDiff·x + xDiff·y + constant = 0 is the implicit equation of the line through both
        // endpoints; putting start into it gives zero, which is why constant is built this way.
        double yDiff = startY - endY;
        double xDiff = endX - startX;
        double constant = startX * (endY - startY) - startY * xDiff;
        // Substituting x(t) and y(t) into the line equation gives one cubic in t, and only the
        // constant term also carries the line's constant.
        double[] polynomial = new double[]{
            yDiff * coeffX[0] + xDiff * coeffY[0],
            yDiff * coeffX[1] + xDiff * coeffY[1],
            yDiff * coeffX[2] + xDiff * coeffY[2],
            yDiff * coeffX[3] + xDiff * coeffY[3] + constant
        };
        double[] roots = cubicRoots(polynomial);
        HashDictionary<Double, FloatPoint> intersections = new HashDictionary<Double, FloatPoint>();

        for (int i = 0; i < roots.length; i++) {
            // Rounding to 14 places lets roots that come out a hair below 0 or above 1 at the
            // curve ends pass the range test. The -1 entries that cubicRoots uses for complex
            // roots are dropped here, and so is NaN.
            double ratio = MathOps.roundToPlaces(roots[i], 14);
            if (ratio < 0d || ratio > 1d || DoubleUtil.isNaN(ratio)) {
                continue;
            }

            double ratioSq = ratio * ratio;
            double ratioCube = ratio * ratioSq;
            double curveX = coeffX[0] * ratioCube + coeffX[1] * ratioSq + coeffX[2] * ratio + coeffX[3];
            double curveY = coeffY[0] * ratioCube + coeffY[1] * ratioSq + coeffY[2] * ratio + coeffY[3];

            // A root only says the infinite line meets the curve; the segment's own parameter
            // decides whether the hit lies between start and end. The parameter is taken from x,
            // except on a vertical segment, where x cannot tell points apart and y is used.
            double lineRatio;
            if (endX - startX != 0d) {
                lineRatio = (curveX - startX) / (endX - startX);
            } else {
                lineRatio = (curveY - startY) / (endY - startY);
            }

            if (lineRatio < 0d || lineRatio > 1d) {
                continue;
            }

            FloatPoint point = new FloatPoint((float) curveX, (float) curveY);
            // Equal rounded parameters share one key, such as the repeated root that cubicRoots
            // returns when its discriminant is zero.
            intersections.set(ratio, point.copy());
        }

        return intersections;
    }

    /**
     * Segment-against-segment test in which collinear overlaps count as misses.
     */
    public static boolean intersectsSegment(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3, FloatPoint[] output) {
        return segmentIntersect(x0, y0, x1, y1, x2, y2, x3, y3, output, false);
    }

    /**
     * Tests (x0,y0)-(x1,y1) against (x2,y2)-(x3,y3). output[0] must be non-null because it is
     * first overwritten in place with the origin. On a proper crossing it is replaced by a new
     * point; for an accepted collinear overlap it stays at the origin.
     */
    public static boolean segmentIntersect(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3, FloatPoint[] output, boolean allowCollinear) {
        // Clear the output point before testing.
        IntPoint zero = IntPoint.zero();
        FloatPoint floatZero = IntPoint.toFloat(zero);
        floatZero.copyTo(output[0]);

        double dx1 = x1 - x0;
        double dy1 = y1 - y0;
        double dx2 = x3 - x2;
        double dy2 = y3 - y2;

        // determinant is the cross product of the two direction vectors and is zero for parallel
        // segments. determinantAlt crosses the start-to-start vector with the first direction and
        // is zero when the second start lies on the first line.
        double determinant = dx1 * dy2 - dy1 * dx2;
        double dx3 = x2 - x0;
        double dy3 = y2 - y0;
        double determinantAlt = dx3 * dy1 - dy3 * dx1;

        // Double.MIN_VALUE is the smallest positive double, so these tests hold only for an exact
        // zero.
        boolean zeroDet = MathOps.absDouble(determinant) < Double.MIN_VALUE;
        boolean zeroDetAlt = MathOps.absDouble(determinantAlt) < Double.MIN_VALUE;

        if (zeroDet && zeroDetAlt) {
            if (!allowCollinear) {
                return false;
            }

            // Each dot product projects one endpoint onto the other segment. A value between 0 and
            // that segment's squared length means the endpoint falls inside it, and any one such
            // endpoint counts as overlap.
            double dot1 = dx3 * dx1 + dy3 * dy1;
            double dot2 = (x0 - x2) * dx2 + (y0 - y2) * dy2;
            double dot3 = (x3 - x0) * dx1 + (y3 - y0) * dy1;
            if (!(dot1 >= 0d && dot1 <= dx1 * dx1 + dy1 * dy1) && !(dot2 >= 0d && dot2 <= dx2 * dx2 + dy2 * dy2)
                    && !(dot3 >= 0d && dot3 <= dx1 * dx1 + dy1 * dy1)) {
                return false;
            }
            return true;
        }

        // The segments are parallel but not on one line, so they cannot meet.
        if (zeroDet) {
            return false;
        }

        // t and u are the crossing's parameters along the first and second segment. Example:
        // (0,0)-(2,2) against (0,2)-(2,0) gives determinant -8, t = -4/-8 = 0.5 and u = 0.5, so
        // the point is (1,1).
        double t = (dx3 * dy2 - dy3 * dx2) / determinant;
        double u = determinantAlt / determinant;

        if (!(t >= 0d && t <= 1d && u >= 0d && u <= 1d)) {
            return false;
        }

        output[0] = new FloatPoint((float) (x0 + dx1 * t), (float) (y0 + dy1 * t));
        return true;
    }

    /**
     * Tests the top, right, bottom and left edges in that order and returns at the first hit. A
     * segment lying wholly inside the rectangle crosses no edge and gives false, as does one
     * running along an edge.
     */
    public static boolean intersectsRect(FloatRect rect, double startX, double startY, double endX, double endY) {
        FloatPoint intersection = new FloatPoint();
        double right = rect.getX() + rect.getWidth();
        double bottom = rect.getY() + rect.getHeight();

        FloatPoint[] workingReference = new FloatPoint[]{intersection};

        boolean topHit = intersectsSegment(rect.getX(), rect.getY(), right, rect.getY(), startX, startY, endX, endY, workingReference);
        workingReference[0].copyTo(intersection);
        if (topHit) {
            return true;
        }
        // After a miss, the working slot is pointed back at the local point so that each edge test
        // starts from the same object.
        workingReference[0] = intersection;

        boolean rightHit = intersectsSegment(right, rect.getY(), right, bottom, startX, startY, endX, endY, workingReference);
        workingReference[0].copyTo(intersection);
        if (rightHit) {
            return true;
        }
        workingReference[0] = intersection;

        boolean bottomHit = intersectsSegment(right, bottom, rect.getX(), bottom, startX, startY, endX, endY, workingReference);
        workingReference[0].copyTo(intersection);
        if (bottomHit) {
            return true;
        }
        workingReference[0] = intersection;

        boolean leftHit = intersectsSegment(rect.getX(), bottom, rect.getX(), rect.getY(), startX, startY, endX, endY, workingReference);
        workingReference[0].copyTo(intersection);
        return leftHit;
    }

    /**
     * Solves a·t + b = 0 and keeps the root only if it lies in [0,1]. The division runs before the
     * a == 0 test; with doubles it yields infinity or NaN rather than an exception, and the test
     * then returns an empty array.
     */
    public static double[] linearRoots(double a, double b) {
        double root = -b / a;
        if (a == 0d || root < 0d || root > 1d) {
            return new double[0];
        }
        return new double[]{root};
    }

    /**
     * Unlike linearRoots, these roots are not limited to [0,1], so callers filter them. A zero
     * discriminant gives one repeated root, and a negative or NaN discriminant gives none.
     */
    public static double[] quadraticRoots(double a, double b, double c) {
        if (a == 0d) {
            return linearRoots(b, c);
        }

        double discriminant = b * b - 4d * a * c;
        if (discriminant == 0d) {
            return new double[]{-b / (2d * a)};
        }
        if (!(discriminant > 0d)) {
            return new double[0];
        }

        double sqrt = MathOps.sqrt(discriminant);
        return new double[]{(-b - sqrt) / (2d * a), (-b + sqrt) / (2d * a)};
    }

    /**
     * Computes the coefficients for a cubic curve defined by 4 control points.
     */
    public static double[] cubicCoefficients(double p0, double p1, double p2, double p3) {
        return new double[]{
            -p0 + 3d * p1 - 3d * p2 + p3,
            3d * p0 - 6d * p1 + 3d * p2,
            -3d * p0 + 3d * p1,
            p0
        };
    }

    /**
     * Solves a·t³ + b·t² + c·t + d = 0 with coefficients in the order cubicCoefficients returns.
     * With a nonzero leading term it divides through by a and returns exactly three entries,
     * reporting complex roots as -1, which lies outside the [0,1] range that callers keep.
     */
    public static double[] cubicRoots(double[] coefficients) {
        double a = coefficients[0];
        double b = coefficients[1];
        double c = coefficients[2];
        double d = coefficients[3];

        if (a == 0d) {
            return quadraticRoots(b, c, d);
        }

        double b2 = b / a;
        double c2 = c / a;
        
        // Q and R are the Cardano quantities of the depressed cubic. The sign of Q³ + R² chooses
        // between one real root plus a possible repeated pair, and three distinct real roots.
        double Q = (3d * c2 - b2 * b2) / 9d;
        double R = (9d * b2 * c2 - 27d * (d / a) - 2d * b2 * b2 * b2) / 54d;
        
        double discriminant = Q * Q * Q + R * R;
        double[] roots = new double[3];

        if (discriminant >= 0d) {
            double sqrtDisc = MathOps.sqrt(discriminant);
            double s = R + sqrtDisc;
            double t = R - sqrtDisc;
            
            // The sign is restored by hand because pow with a negative base and a fractional
            // exponent returns NaN.
            s = MathOps.signDouble(s) * MathOps.pow(MathOps.absDouble(s), 1d / 3d);
            t = MathOps.signDouble(t) * MathOps.pow(MathOps.absDouble(t), 1d / 3d);
            
            double term = -b2 / 3d;
            roots[0] = term + (s + t);
            // This is the real part of the other two roots. When the discriminant is exactly zero,
            // s equals t, so the imaginary part is zero and these two form a true double root.
            roots[1] = term - (s + t) / 2d;
            roots[2] = term - (s + t) / 2d;
            
            double imaginary = MathOps.sqrt(3d) * (s - t) / 2d;
            if (imaginary != 0d) {
                roots[1] = -1d;
                roots[2] = -1d;
            }
        } else {
            // Trigonometric form for three real roots. Example: t³ - t gives Q = -1/3, R = 0 and
            // theta = π/2, so the roots come out as 1, -1 and 0.
            double theta = MathOps.acos(R / MathOps.sqrt(-MathOps.pow(Q, 3d)));
            double sqrtQ = 2d * MathOps.sqrt(-Q);
            
            roots[0] = sqrtQ * MathOps.cos(theta / 3d) - b2 / 3d;
            roots[1] = sqrtQ * MathOps.cos((theta + 2d * Math.PI) / 3d) - b2 / 3d;
            roots[2] = sqrtQ * MathOps.cos((theta + 4d * Math.PI) / 3d) - b2 / 3d;
        }
        return roots;
    }

    /**
     * With Double.MIN_VALUE as the tolerance, this is true only when a and b are equal finite
     * values.
     */
    public static boolean nearlyEquals(double a, double b) {
        return nearlyEqualsWithin(a, b, Double.MIN_VALUE);
    }

    /**
     * The bound is strict, so a difference exactly equal to tolerance does not count as near.
     */
    public static boolean nearlyEqualsWithin(double a, double b, double tolerance) {
        return MathOps.absDouble(a - b) < tolerance;
    }
}
