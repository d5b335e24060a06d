/*
 * Holds an integer width and height in a mutable ReservedMarker whose fields the accessors read
 * and write directly. copy, clone, deepClone and assign all go through copyTo, which copies field
 * by field, and equals compares both fields.
 */
package a.a.a.x5.b.a.paint;
import a.a.a.x5.b.a.array.StringUtils2;

import metadata.reader.ReservedMarker;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.Annotation2;

/**
 *  This struct defines a width-height size
 *  using integer width and height values.
 */
@Annotation2
public class IntSize extends BaseHolder<IntSize> {

    private static boolean assertionsEnabled=true;
    
    public IntSize() {
    }

    public IntSize(int width, int height) {
        // Replaces the zero marker the field initializer has already created.
        size = new ReservedMarker(width, height);
    }

    public void setHeight(int value) {
        this.size.height = value;
    }

    public int getHeight() {
        return this.size.height;
    }

    private ReservedMarker size = new ReservedMarker(0, 0);

    /**
     * A single instance shared by every user of EMPTY, so its setters change it for all of them.
     */
    public static IntSize EMPTY = new IntSize();

    public IntSize copy() {
        IntSize copy = new IntSize();
        this.copyTo(copy);
        return copy;
    }

    /**
     * Writes this size into the target, and a null target throws NullPointerException.
     */
    public void copyTo(IntSize copy) {
        copy.setWidth(this.getWidth());
        copy.setHeight(this.getHeight());
    }

    public void setWidth(int value) {
        size.width = value;
    }

    public int getWidth() {
        return size.width;
    }

    @Override public Object clone() {
        return this.copy();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!assertionsEnabled && obj == null) throw new AssertionError();

        if (a.a.a.x5.b.a.array.ArrayUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (a.a.a.x5.b.a.array.ArrayUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IntSize)) {
            return false;
        }

        IntSize rhs = (IntSize)obj;
        return rhs.getWidth() == this.getWidth() && rhs.getHeight() == this.getHeight();
    }    

    @Override
    public int hashCode() {
        // XOR of the two fields, so (3,5) and (5,3) both hash to 6, though equals tells them
        // apart.
        return this.getWidth() ^ this.getHeight();
    }
    
    @Override public String toString() {
        return a.a.a.x5.b.a.array.StringUtils2.formatMessage("{{Width={0}, Height={1}}}",
            this.getWidth(),this.getHeight());
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this size into who rather than from it, and an argument of another type throws
        // ClassCastException.
        copyTo((IntSize)who);
    }

}
