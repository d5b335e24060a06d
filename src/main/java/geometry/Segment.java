/*
 * Turns two points into line coefficients once, at construction, and answers orientation and
 * crossing questions from them.
 */
package geometry;

import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * The line through two points as a*x + b*y + c = 0 (A, B, C are the same coefficients).
 */
public class Segment {
    public final float a;
    public final float b;
    public final float c;
    public final float A;
    public final float B;
    public final float C;

    public Segment(FloatPoint start, FloatPoint end) {
        a = end.getY() - start.getY();
        b = start.getX() - end.getX();
        c = -(a * start.getX() + b * start.getY());
        A = a;
        B = b;
        C = c;
    }

    public boolean isVertical() {
        return b == 0;
    }

    public boolean isHorizontal() {
        return a == 0;
    }

    /** The y of the line at x (not for a vertical line). */
    public float yAt(float x) {
        // For a vertical line b is 0, and float division gives infinity or NaN rather than an
        // exception.
        return -(a * x + c) / b;
    }

    /** The crossing point of the two lines, or null when they are parallel. */
    public FloatPoint intersect(Segment other) {
        // Cramer's rule on the two equations; det is exactly 0 for parallel and for coincident
        // lines. Example: 2x - 2y = 0 with -y + 1 = 0 gives det -2 and the point (1,1).
        float det = a * other.b - other.a * b;
        if (det == 0) {
            return null;
        }
        return new FloatPoint((b * other.c - other.b * c) / det, (other.a * c - a * other.c) / det);
    }
}
