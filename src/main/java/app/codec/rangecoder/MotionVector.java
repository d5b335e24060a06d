/*
 * Represents a two-component integer displacement with value semantics: equals and hashCode use
 * both components. copy, copyTo, cloneValue and assign let BaseHolder-based code duplicate it.
 * MacroblockReconstructor moves blocks along x by row and along y by column.
 */
package app.codec.rangecoder;

import a.a.a.x5.b.a.convert.BaseHolder;

public class MotionVector extends BaseHolder<MotionVector> {

    int row;
    int column;

    static MotionVector zero() {
        MotionVector vector = new MotionVector();
        vector.row = 0;
        vector.column = 0;
        return vector;
    }

    public MotionVector() {
    }

    MotionVector(int row, int column) {
        this();
        this.row = row;
        this.column = column;
    }

    final void reset() {
        this.row = 0;
        this.column = 0;
    }

    public boolean sameAs(MotionVector motionVector) {
        return this.row == motionVector.row && this.column == motionVector.column;
    }

    public MotionVector copy() {
        MotionVector copy = new MotionVector();
        copyTo(copy);
        return copy;
    }

    public void copyTo(MotionVector other) {
        other.row = this.row;
        other.column = this.column;
    }

    public static boolean same(MotionVector first, MotionVector second) {
        // Delegates to equals, so a null second argument gives false, while a null first argument
        // throws NullPointerException.
        return first.equals(second);
    }

    public static boolean differs(MotionVector first, MotionVector second) {
        return !same(first, second);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MotionVector))
            return false;

        return sameAs((MotionVector) obj);
    }

    @Override
    public int hashCode() {
        // Mixes both components, so equal vectors hash equally; for example, (1, 2) gives 397 ^ 2
        // = 399.
        return (this.row * 397) ^ this.column;
    }

    @Override
    public Object cloneValue() {
        return copy();
    }

    @Override
    public void assign(Object that) {
        // Writes this vector's components into the argument, not the other way round. A
        // non-MotionVector argument throws ClassCastException.
        copyTo((MotionVector) that);
    }
}
