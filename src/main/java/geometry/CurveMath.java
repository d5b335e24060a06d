/*
 * Stateless static helpers for distances, points on lines and Bezier curves, quadratic roots, line
 * and circle crossings, angles and tolerance checks. Several methods are aliases that forward to
 * one another with the same result, such as distance and distanceBetween, or pointsClose and
 * pointsNear.
 */
package geometry;

import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * Small plane-geometry helpers for the curve steering and stroking code.
 */
public final class CurveMath {

    private CurveMath() {
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow and underflow in the squared differences.
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    public static float distance(FloatPoint p, FloatPoint q) {
        return distanceBetween(p, q);
    }

    public static boolean isNearlyEqual(float x1, float y1, float x2, float y2, float tolerance) {
        return arePointsClose(x1, y1, x2, y2, tolerance);
    }

    public static float distanceBetween(FloatPoint p, FloatPoint q) {
        return distance(p.getX(), p.getY(), q.getX(), q.getY());
    }

    /** The point at the distance from start towards end (past end when the distance is longer). */
    public static FloatPoint pointAtDistance(Segment segment, FloatPoint start, FloatPoint end, float distance) {
        float length = distanceBetween(start, end);
        // A zero-length direction returns start.copy() instead of dividing by zero. Example: start
        // (0,0), end (3,4) and distance 10 give t 2 and the point (6,8).
        if (length == 0) {
            return start.copy();
        }
        float t = distance / length;
        return new FloatPoint(start.getX() + (end.getX() - start.getX()) * t, start.getY() + (end.getY() - start.getY()) * t);
    }

    /** The start point moved by offset along the direction from start to end. */
    public static FloatPoint offsetPoint(Segment segment, FloatPoint start, FloatPoint end, float offset) {
        return pointAtDistance(segment, start, end, offset);
    }

    /** The point at parameter t of the quadratic Bezier (x0,y0) (cx,cy) (x1,y1). */
    public static FloatPoint pointOnQuad(float t, float x0, float y0, float cx, float cy, float x1, float y1) {
        float u = 1 - t;
        // Bernstein weights; at t 0.5 they are 0.25, 0.5 and 0.25.
        return new FloatPoint(u * u * x0 + 2 * u * t * cx + t * t * x1, u * u * y0 + 2 * u * t * cy + t * t * y1);
    }

    /** The point at parameter t of the cubic Bezier (x0,y0) (c1x,c1y) (c2x,c2y) (x1,y1). */
    public static FloatPoint pointOnCubic(float t, float x0, float y0, float c1x, float c1y, float c2x, float c2y, float x1, float y1) {
        float u = 1 - t;
        // At t 0.5 the weights are 1/8, 3/8, 3/8 and 1/8, and for every t they sum to 1.
        float w0 = u * u * u;
        float w1 = 3 * u * u * t;
        float w2 = 3 * u * t * t;
        float w3 = t * t * t;
        return new FloatPoint(w0 * x0 + w1 * c1x + w2 * c2x + w3 * x1, w0 * y0 + w1 * c1y + w2 * c2y + w3 * y1);
    }

    /**
     * The real roots of a*x^2 + b*x + c = 0 (larger first), one root when the discriminant is 0,
     * null when there is none.
     */
    public static double[] solveQuadratic(double a, double b, double c) {
        if (a == 0) {
            // With a at 0 the equation is linear; if b is also 0 the result is null, even when c
            // is 0.
            return b == 0 ? null : new double[] {-c / b};
        }
        double d = b * b - 4 * a * c;
        if (d < 0) {
            return null;
        }
        if (d == 0) {
            return new double[] {-b / (2 * a)};
        }
        double s = Math.sqrt(d);
        // The +sqrt root comes first, which is the larger one when a is positive. Example: a 1, b
        // -3 and c 2 give d 1 and the roots 2 then 1.
        return new double[] {(-b + s) / (2 * a), (-b - s) / (2 * a)};
    }

    /**
     * The points where the line through (x0,y0) and (x1,y1) meets the circle of radius r around
     * (cx,cy): two points, one when it touches, none when it misses.
     */
    public static FloatPoint[] intersectCircle(float r, float cx, float cy, float x0, float y0, float x1, float y1) {
        double dx = x1 - x0;
        double dy = y1 - y0;
        double fx = x0 - cx;
        double fy = y0 - cy;
        // Substituting P = P0 + t*(P1 - P0) into |P - C|^2 = r^2 gives these coefficients. t is
        // not limited to 0..1, so points beyond either given point count. Equal input points make
        // a and b 0, which gives no points.
        double[] ts = solveQuadratic(dx * dx + dy * dy, 2 * (fx * dx + fy * dy), fx * fx + fy * fy - (double) r * r);
        if (ts == null) {
            return new FloatPoint[0];
        }
        FloatPoint[] points = new FloatPoint[ts.length];
        for (int i = 0; i < ts.length; i++) {
            // Example: r 1, centre (0,0) and the line from (-2,0) to (2,0) give t 0.75 and 0.25,
            // the points (1,0) and (-1,0).
            points[i] = new FloatPoint((float) (x0 + ts[i] * dx), (float) (y0 + ts[i] * dy));
        }
        return points;
    }

    /** The angle in radians from the vector (x1,y1) to the vector (x2,y2), in [0, pi]. */
    public static double angleBetween(float x1, float y1, float x2, float y2) {
        // atan2 of the cross and dot products gives the signed angle, and abs folds it into 0..pi.
        // Example: (1,0) to (0,1) gives pi/2; a zero vector gives 0.
        return Math.abs(Math.atan2((double) x1 * y2 - (double) y1 * x2, (double) x1 * x2 + (double) y1 * y2));
    }

    public static boolean isFinite(FloatPoint p) {
        return Float.isFinite(p.getX()) && Float.isFinite(p.getY());
    }

    public static boolean arePointsClose(float x1, float y1, float x2, float y2, float tolerance) {
        // Each axis is tested separately, so (0,0) and (1,1) are close within 1 even though their
        // distance is about 1.41.
        return Math.abs(x1 - x2) <= tolerance && Math.abs(y1 - y2) <= tolerance;
    }

    public static boolean pointsClose(FloatPoint p, FloatPoint q, float tolerance) {
        return arePointsClose(p.getX(), p.getY(), q.getX(), q.getY(), tolerance);
    }

    public static boolean pointsNear(FloatPoint p, FloatPoint q, float tolerance) {
        return pointsClose(p, q, tolerance);
    }

    /** Whether the vectors (x1,y1) and (x2,y2) point along the same line. */
    public static boolean areParallel(float x1, float y1, float x2, float y2) {
        // The bound on the cross product is absolute, not scaled by the vectors' length. Opposite
        // directions and a zero vector count as parallel.
        return Math.abs((double) x1 * y2 - (double) y1 * x2) < 1e-6;
    }
}
