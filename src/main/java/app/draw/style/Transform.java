/*
 * Stores a 2-D affine transform as six floats and composes it in place. Every scale, rotate,
 * shear, translate and alias funnels into multiply, which puts the new matrix on the left of the
 * product for PREPEND and on the right for APPEND, then overwrites the fields through set. Point,
 * vector and rectangle mapping read the fields without changing them. invert and every composing
 * method mutate this instance, so a caller that needs the old value must copy first.
 */
package app.draw.style;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * A 2-D affine transform, as a 3x2 matrix [a b; c d; e f] applied to row vectors:
 * x' = x*a + y*c + e, y' = x*b + y*d + f. Operations take an order: 0 prepends the new
 * operation (it applies first, the default), 1 appends it (it applies last).
 */
public class Transform implements Cloneable {
    public static final int PREPEND = 0;
    public static final int APPEND = 1;

    private float a;
    private float b;
    private float c;
    private float d;
    private float e;
    private float f;

    /** The identity transform. */
    public Transform() {
        this(1f, 0f, 0f, 1f, 0f, 0f);
    }

    public Transform(float a, float b, float c, float d, float e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /**
     * Copies the six values, so later changes to either transform leave the other as it was.
     */
    public Transform(Transform other) {
        this(other.a, other.b, other.c, other.d, other.e, other.f);
    }

    /** The transform that maps the rectangle onto the parallelogram given by three points. */
    public Transform(FloatRect rect, FloatPoint[] points) {
        // points[0], points[1] and points[2] are the images of the rectangle's top-left, top-right
        // and bottom-left corners; at least three points are needed.
        this();
        float x = rect.getX();
        float y = rect.getY();
        float w = rect.getWidth();
        float h = rect.getHeight();
        // Each column is a corner offset divided by the side, and the translation then places (x,
        // y) on points[0]: rect (0, 0, 10, 10) with points (5, 5), (25, 5), (5, 35) gives a 2, b
        // 0, c 0, d 3, e 5, f 5. A zero width or height divides floats by zero, giving Infinity or
        // NaN, not an exception.
        float na = (points[1].getX() - points[0].getX()) / w;
        float nb = (points[1].getY() - points[0].getY()) / w;
        float nc = (points[2].getX() - points[0].getX()) / h;
        float nd = (points[2].getY() - points[0].getY()) / h;
        set(na, nb, nc, nd, points[0].getX() - x * na - y * nc, points[0].getY() - x * nb - y * nd);
    }

    private void set(float na, float nb, float nc, float nd, float ne, float nf) {
        a = na;
        b = nb;
        c = nc;
        d = nd;
        e = ne;
        f = nf;
    }

    public Transform copy() {
        return new Transform(this);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public float getA() {
        return a;
    }

    public float getB() {
        return b;
    }

    public float getC() {
        return c;
    }

    public float getD() {
        return d;
    }

    public float getE() {
        return e;
    }

    public float getF() {
        return f;
    }

    public float getM11() {
        return a;
    }

    public float getM12() {
        return b;
    }

    public float getM21() {
        return c;
    }

    public float getM22() {
        return d;
    }

    public float getScaleX() {
        // getScaleX and getScaleY return a and d as stored, which after a rotation hold cosine
        // terms rather than a pure scale.
        return a;
    }

    public float getScaleY() {
        return d;
    }

    public float getShearY() {
        return b;
    }

    public float getShearX() {
        return c;
    }

    /** The same elements in column-matrix names: m00 a, m10 b, m01 c, m02 e. */
    public float getM00() {
        return a;
    }

    public float getM10() {
        return b;
    }

    public float getM01() {
        return c;
    }

    public float getM02() {
        return e;
    }

    public float getTranslateX() {
        return e;
    }

    public float getTranslateY() {
        return f;
    }

    public float getDx() {
        return e;
    }

    public float getDy() {
        return f;
    }

    public float getTx() {
        return e;
    }

    public float getTy() {
        return f;
    }

    public float getOffsetX() {
        return e;
    }

    public float getOffsetY() {
        return f;
    }

    /** The six elements a, b, c, d, e, f. */
    public float[] getElements() {
        // A new array on each call, so changing it leaves the transform as it was.
        return new float[] {a, b, c, d, e, f};
    }

    public boolean isIdentity() {
        // Exact comparison, so rounding can make a product of rotations that should cancel fail
        // the test.
        return a == 1f && b == 0f && c == 0f && d == 1f && e == 0f && f == 0f;
    }

    public boolean isInvertible() {
        // Only an exactly zero determinant counts as degenerate; a tiny one passes.
        return a * d - b * c != 0f;
    }

    /** This transform when it can be inverted; a degenerate one (determinant 0) gives null. */
    public Transform normalize() {
        // Returns this same object, not a copy.
        return isInvertible() ? this : null;
    }

    /**
     * Back to the identity, as from new Transform().
     */
    public void reset() {
        set(1f, 0f, 0f, 1f, 0f, 0f);
    }

    /** Sets the translation part, keeping the rest. */
    public void setTranslate(float dx, float dy) {
        // Overwrites e and f directly, unlike translate, which composes with the existing matrix.
        e = dx;
        f = dy;
    }

    /** Replaces this transform with its inverse. */
    public void invert() {
        float det = a * d - b * c;
        if (det == 0f) {
            throw new app.convert.ArgumentException("Matrix is not invertible.");
        }
        // Closed-form inverse of the 2x2 part, with the translation mapped back: scale 2 with e 10
        // (det 4) gives a 0.5, d 0.5, e -5, so x 12 maps back to 1.
        float na = d / det;
        float nb = -b / det;
        float nc = -c / det;
        float nd = a / det;
        float ne = (c * f - d * e) / det;
        float nf = (b * e - a * f) / det;
        set(na, nb, nc, nd, ne, nf);
    }

    /** this = other x this (prepend) or this x other (append). */
    public void multiply(Transform other, int order) {
        // first x second applies first, then second, to row vectors. PREPEND makes other first,
        // and any value other than APPEND counts as PREPEND.
        Transform first = order == APPEND ? this : other;
        Transform second = order == APPEND ? other : this;
        // All results go to locals before set, because first or second is this itself and writing
        // fields early would corrupt the later terms.
        float na = first.a * second.a + first.b * second.c;
        float nb = first.a * second.b + first.b * second.d;
        float nc = first.c * second.a + first.d * second.c;
        float nd = first.c * second.b + first.d * second.d;
        // Worked case with this as translate (10, 0): prepending scale 2 gives a 2, d 2, e 10, so
        // (1, 0) maps to 12; appending gives e 20, so (1, 0) maps to 22.
        float ne = first.e * second.a + first.f * second.c + second.e;
        float nf = first.e * second.b + first.f * second.d + second.f;
        set(na, nb, nc, nd, ne, nf);
    }

    public void multiply(Transform other) {
        multiply(other, PREPEND);
    }

    /** Applies other after this one. */
    public void append(Transform other) {
        multiply(other, APPEND);
    }

    /**
     * The order argument decides, not the method name: append(other, PREPEND) prepends, and insert
     * and combine behave the same way.
     */
    public void append(Transform other, int order) {
        multiply(other, order);
    }

    public void insert(Transform other, int order) {
        multiply(other, order);
    }

    /** Applies other before this one. */
    public void concat(Transform other) {
        multiply(other, PREPEND);
    }

    public Transform cloneMatrix() {
        return copy();
    }

    public FloatPoint apply(FloatPoint p) {
        return transformPoint(p);
    }

    public FloatRect apply(FloatRect r) {
        return transformRect(r);
    }

    public void combine(Transform other, int order) {
        multiply(other, order);
    }

    public void translate(float dx, float dy, int order) {
        // A prepended translation shifts points before the existing mapping: on scale 2,
        // translate(10, 0) gives e 20, counted in unscaled units.
        multiply(new Transform(1f, 0f, 0f, 1f, dx, dy), order);
    }

    public void translate(float dx, float dy) {
        translate(dx, dy, PREPEND);
    }

    public void translateWithOrder(float dx, float dy, int order) {
        translate(dx, dy, order);
    }

    public void translateInOrder(float dx, float dy, int order) {
        translate(dx, dy, order);
    }

    public void scale(float sx, float sy, int order) {
        multiply(new Transform(sx, 0f, 0f, sy, 0f, 0f), order);
    }

    public void scale(float sx, float sy) {
        scale(sx, sy, PREPEND);
    }

    public void shear(float shx, float shy, int order) {
        // x' = x + y*shx and y' = x*shy + y.
        multiply(new Transform(1f, shy, shx, 1f, 0f, 0f), order);
    }

    public void shear(float shx, float shy) {
        shear(shx, shy, PREPEND);
    }

    /** Rotates by an angle in degrees (clockwise on a y-down surface). */
    public void rotate(float degrees, int order) {
        double rad = Math.toRadians(degrees);
        // Sine and cosine are not snapped to exact values, so rotate(90) leaves a and d tiny but
        // non-zero, and (1, 0) maps to about (0, 1).
        float cos = (float) Math.cos(rad);
        float sin = (float) Math.sin(rad);
        multiply(new Transform(cos, sin, -sin, cos, 0f, 0f), order);
    }

    public void rotate(float degrees) {
        rotate(degrees, PREPEND);
    }

    /** Rotates by an angle in degrees about a point. */
    public void rotateAround(float degrees, FloatPoint point, int order) {
        // Each branch applies translate by -point, then rotate, then translate by +point;
        // prepending calls them in reverse, because the step prepended last is applied first. On
        // the identity, 90 degrees about (1, 1) maps (2, 1) to (1, 2).
        if (order == APPEND) {
            translate(-point.getX(), -point.getY(), APPEND);
            rotate(degrees, APPEND);
            translate(point.getX(), point.getY(), APPEND);
        } else {
            translate(point.getX(), point.getY(), PREPEND);
            rotate(degrees, PREPEND);
            translate(-point.getX(), -point.getY(), PREPEND);
        }
    }

    public void rotateAround(float degrees, FloatPoint point) {
        rotateAround(degrees, point, PREPEND);
    }

    /** The point mapped by this transform. */
    public FloatPoint transformPoint(FloatPoint p) {
        return new FloatPoint(p.getX() * a + p.getY() * c + e, p.getX() * b + p.getY() * d + f);
    }

    public FloatPoint transform(FloatPoint p) {
        return transformPoint(p);
    }

    /** Maps each point of the array in place. */
    public void transformPoints(FloatPoint[] points) {
        for (int i = 0; i < points.length; i++) {
            // Replaces each element with a new point; the original FloatPoint objects are left
            // unchanged.
            points[i] = transformPoint(points[i]);
        }
    }

    /** Maps vectors in place (no translation). */
    public void transformVectors(FloatPoint[] vectors) {
        for (int i = 0; i < vectors.length; i++) {
            FloatPoint p = vectors[i];
            // Leaves out e and f, so directions and lengths map without the shift.
            vectors[i] = new FloatPoint(p.getX() * a + p.getY() * c, p.getX() * b + p.getY() * d);
        }
    }

    /** The bounding box of the mapped rectangle. */
    public FloatRect transformRect(FloatRect r) {
        // All four corners are mapped because a rotation or shear can move any of them to an
        // extreme: a 10 by 10 square at the origin rotated 45 degrees gives a box about 14.14
        // wide, from x -7.07 to 7.07.
        FloatPoint[] corners = {
            new FloatPoint(r.getX(), r.getY()),
            new FloatPoint(r.getX() + r.getWidth(), r.getY()),
            new FloatPoint(r.getX(), r.getY() + r.getHeight()),
            new FloatPoint(r.getX() + r.getWidth(), r.getY() + r.getHeight())
        };
        transformPoints(corners);
        float minX = corners[0].getX();
        float minY = corners[0].getY();
        float maxX = minX;
        float maxY = minY;
        for (FloatPoint p : corners) {
            minX = Math.min(minX, p.getX());
            minY = Math.min(minY, p.getY());
            maxX = Math.max(maxX, p.getX());
            maxY = Math.max(maxY, p.getY());
        }
        return new FloatRect(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Transform)) {
            return false;
        }
        Transform t = (Transform) o;
        // Exact float comparison of all six elements, with no tolerance.
        return a == t.a && b == t.b && c == t.c && d == t.d && e == t.e && f == t.f;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(getElements());
    }

    @Override
    public String toString() {
        return "[" + a + ", " + b + ", " + c + ", " + d + ", " + e + ", " + f + "]";
    }
}
