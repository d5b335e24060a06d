/*
 * Holds a mutable XYZ triple. isSameValue compares all three components with ==, so NaN never
 * matches and 0.0 equals -0.0.
 */
package app.color.transform;

/**
 * A CIE XYZ colour value.
 */
public final class XyzValue {
    public float x;
    public float y;
    public float z;

    public XyzValue() {
    }

    public XyzValue(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static boolean isSameValue(XyzValue a, XyzValue b) {
        return a.x == b.x && a.y == b.y && a.z == b.z;
    }
}
