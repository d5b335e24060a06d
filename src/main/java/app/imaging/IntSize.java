/*
 * Mutable integer width and height with value equality, copy helpers and conversions to and from
 * FloatSize; createEmpty copies a shared zero-sized instance so callers never receive the shared
 * one.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ValueType;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;

/**
 * Dimension entière simple (largeur, hauteur).
 */
@ValueType
public class IntSize extends BaseHolder<IntSize> {

    private int width;
    private int height;

    public IntSize() {
    }

    public IntSize(int width, int height) { this.width = width; this.height = height; }

    /**
     * Takes the point's x as the width and its y as the height.
     */
    public IntSize(IntPoint pt) {
        this.width = pt.getX();
        this.height = pt.getY();
    }

    private final static IntSize EMPTY = new IntSize();

    public static IntSize createEmpty() { return EMPTY.copy(); }

    public static IntSize fromFloatSize(FloatSize value) {
        // Each dimension goes through FixedPointMath.roundHalfEvenFloat separately before the new
        // size is built.
        return new IntSize(FixedPointMath.roundHalfEvenFloat(value.getWidth()), FixedPointMath.roundHalfEvenFloat(value.getHeight()));
    }

    public static FloatSize toFloatSize(IntSize value) {
        // An int converts exactly to float only up to a magnitude of 2^24, so larger dimensions
        // may lose precision.
        return new FloatSize(value.width, value.height);
    }

    public final boolean isEmpty() {
        return this.width == 0 && this.height == 0;
    }

    public final IntSize copy() {
        IntSize dest = new IntSize();
        this.copyTo(dest);
        return dest;
    }

    public final void copyTo(IntSize other) {
        other.width = this.width;
        other.height = this.height;
    }

    @Override
    public boolean equals(Object obj) {
        if (!ValueConverter.isInstanceOfType(obj, IntSize.class)) return false;
        IntSize cast = ValueConverter.castNonNull(obj, IntSize.class);
        return cast.width == this.width && cast.height == this.height;
    }

    @Override
    public int hashCode() {
        // Plain XOR makes swapped sizes collide: 3 by 5 and 5 by 3 both hash to 6.
        return this.width ^ this.height;
    }

    @Override
    public String toString() {
        return StringUtils2.format(Locale2.getCurrent(), "{{Width={0}, Height={1}}}", this.width, this.height);
    }

    @Override
    public Object cloneObject() {
        return copy();
    }

    @Override
    public void assign(Object other) {
        // Copies this size into the argument; a non-IntSize argument throws ClassCastException.
        this.copyTo((IntSize) other);
    }

    public final int getHeight() { return this.height; }

    public final int getWidth() { return this.width; }

}
