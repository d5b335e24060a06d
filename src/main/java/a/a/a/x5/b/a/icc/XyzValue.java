/*
 * Mutable triple of tristimulus floats, copied field by field with copyTo and compared exactly.
 */
package a.a.a.x5.b.a.icc;

/**
 * An ICC XYZNumber: three tristimulus values.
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

    public void copyTo(XyzValue target) {
        target.x = x;
        target.y = y;
        target.z = z;
    }

    public static boolean notEqual(XyzValue a, XyzValue b) {
        // a must be non-null; a null b gives true.
        return !a.equals(b);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof XyzValue)) {
            return false;
        }
        XyzValue other = (XyzValue) obj;
        // Exact float comparison: 0.0f and -0.0f count as equal, while NaN never equals itself.
        return other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "X=" + x + ", Y=" + y + ", Z=" + z;
    }
}
