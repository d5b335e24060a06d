package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.Annotation2;

import java.awt.geom.Dimension2D;

/**
 *  This struct defines a width-height size
 *  using floating-point width and height values.
 */
@Annotation2
public class FloatSize extends BaseHolder<FloatSize> {

    private static boolean assertionsEnabled=true;
    
    /**
     * Initialize a new empty size.
     */
    public FloatSize() {
    }

    /**
     * Intialize a new FloatSize with specific width and height.
     */
    public FloatSize(float width, float height) {
        // Both values are set in one call on the FloatDimension created by the field initializer.
        size.setSize(width, height);
    }
    
    /**
     * The width value of the size.
     */
    public float getWidth() {
        return (float)size.getWidth();
    }
    
    public void setWidth(float value) {
        // Dimension2D has no width-only setter, so both values are rewritten and the current
        // height is kept.
        size.setSize(value, size.getHeight());
    }
    
    /**
     * Sets the height value of the size.
     */
    public void setHeight(float value) {
        // The same applies to height, keeping the current width.
        size.setSize(size.getWidth(), value);
    }
    
    public float getHeight() {
        return (float)size.getHeight();
    }

    private Dimension2D size = new FloatDimension(0.0F, 0.0F);

    /**
     * Determines whether all property values are zero (0).
     */
    public boolean isEmpty() {
        // Both values must be zero, so (0, 5) is not empty.
        return this.getWidth() == 0 && this.getHeight() == 0;
    }
    
    /**
     * An instance of a FloatSize with width and height initialized to zero.
     */
    public static FloatSize EMPTY = new FloatSize();
    
    public void copyTo(FloatSize copy) {
        copy.setWidth(this.getWidth());
        copy.setHeight(this.getHeight());
    }
    
    public FloatPoint toFloatPoint() {
        // Width maps to x and height to y.
        return new FloatPoint((float)size.getWidth(), (float)size.getHeight());
    }
    
    public FloatSize copy() {
        FloatSize copy = new FloatSize();
        this.copyTo(copy);
        return copy;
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

        if (!(obj instanceof FloatSize)) {
            return false;
        }

        FloatSize rhs = (FloatSize)obj;
        return rhs.getWidth() == this.getWidth() && rhs.getHeight() == this.getHeight();
    }    

    @Override
    public int hashCode() {
        // Truncates before XOR, so (2.7, 1.2) hashes to 2 ^ 1 = 3.
        return (int)this.getWidth() ^ (int)this.getHeight();
    }
    
    @Override public String toString() {
        return StringUtils2.formatMessage("{{Width={0}, Height={1}}}",
            FloatOps.toText(this.getWidth(), Locale2.floatLocale()), FloatOps.toText(this.getHeight(), Locale2.floatLocale()));
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this size into who; who must be a FloatSize.
        copyTo((FloatSize)who);
    }
}
