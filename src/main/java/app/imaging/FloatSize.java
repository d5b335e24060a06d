/*
 * Holds a mutable float width and height with value-based equality, hashing and text form; copy
 * and copyTo duplicate the fields, and createEmpty copies a shared zero-sized instance.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ValueType;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.geometry.system.ValueBox;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Dimension flottante simple (largeur, hauteur).
 */
@ValueType
public class FloatSize extends BaseHolder<FloatSize> {

    private float width;
    private float height;

    public FloatSize() {
    }

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns true unless both fields compare equal with ==, so a NaN in either dimension always
     * makes the sizes differ, while 0.0 and -0.0 count as equal.
     */
    public static boolean differs(FloatSize a, FloatSize b) {
        return (a.width == b.width && a.height == b.height) == false;
    }

    private final static FloatSize EMPTY = new FloatSize();

    /**
     * Hands back a fresh copy of the shared zero instance, so callers may mutate the result
     * without changing what later createEmpty calls return.
     */
    public static FloatSize createEmpty() { return EMPTY.copy(); }

    public final boolean isEmpty() {
        return this.width == 0 && this.height == 0;
    }

    public final FloatSize copy() {
        FloatSize dest = new FloatSize();
        this.copyTo(dest);
        return dest;
    }

    public final void copyTo(FloatSize other) {
        other.width = this.width;
        other.height = this.height;
    }

    public final void setHeight(float value) { this.height = value; }

    public final void setWidth(float value) { this.width = value; }

    @Override
    public boolean equals(Object obj) {
        if (!ValueConverter.isInstanceOfType(obj, FloatSize.class)) return false;
        FloatSize cast = ValueConverter.castNonNull(obj, FloatSize.class);
        return (cast.width == this.width && cast.height == this.height) && ValueBox.wrap(cast).equalsValue(ValueBox.wrap(this));
    }

    @Override
    public int hashCode() {
        // Truncates each dimension to int before the XOR, e.g. 3.7 by 2.2 gives 3 ^ 2 = 1, so
        // sizes that differ only in their fractions share a hash.
        return (int) this.width ^ (int) this.height;
    }

    @Override
    public String toString() {
        return StringUtils2.concatStrings("{Width=", FloatOps.toText(this.width, Locale2.getCurrent()), ", Height=", FloatOps.toText(this.height, Locale2.getCurrent()), "}");
    }

    @Override
    public Object cloneObject() {
        return copy();
    }

    @Override
    public void assign(Object other) {
        // Writes this instance's width and height into the argument; a non-FloatSize argument
        // fails the cast with ClassCastException.
        this.copyTo((FloatSize) other);
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() { return this.width; }
}
