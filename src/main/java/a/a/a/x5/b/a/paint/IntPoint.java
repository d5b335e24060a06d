package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.IntConversions;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.Annotation2;

import java.awt.Point;

/**
 *  This struct defines a point in the cartesian coordinate system using integers.
 */
@Annotation2
public class IntPoint extends BaseHolder<IntPoint> {

    private static boolean assertionsEnabled=true;
    
    public IntPoint() {
    }

    public IntPoint(int x, int y) {
        // Replaces the zero point set by the field initializer, which runs before this body.
        point = new Point(x, y);
    }
    
    /**
     * Converts an integer point to a float one.
     * @param pt Integer point. Cannot be null.
     * @return The float point.
     */
    public static FloatPoint toFloatPoint(IntPoint pt) {
        // Exact only while the magnitude is at most 2^24; 16777217, for example, becomes 16777216.
        return new FloatPoint(pt.getX(), pt.getY());
    }

    /**
     * Convert a float point to an integer one by truncating.
     * @param pt Float point. Cannot be null.
     * @return The equivalent integer point.
     */
    public static IntPoint truncateToPoint(FloatPoint pt) {
        // Casting truncates toward zero, so (-1.7, 2.9) becomes (-1, 2).
        return pt.toIntPoint();
    }

    /**
     * Convert a float point to an integer one by rounding to the nearest integer values.
     * @param pt Float point. Cannot be null.
     * @return The equivalent integer point.
     */
    public static IntPoint roundToPoint(FloatPoint pt) {
        // Math.round rounds halves up, so 2.5 gives 3 and -2.5 gives -2.
        return pt.toRoundedIntPoint();
    }    
    
    /**
     * Gets the X coordinate of this point.
     */
    public int getX() {
        return point.x;
    }
    
    /**
     * Sets the X coordinate of this point.
     * @param value The X coordinate.
     */
    public void setX(int value) {
        point.x = value;
    }
    
    /**
     * Translates the current point by the specified offsets.
     * @param dx Horizontal offset.
     * @param dy Vertical offset.
     */
    public void translate(int dx, int dy) {
        point.x += dx;
        point.y += dy;
    }

    /**
     * Every instance owns its own Point, and the getters and setters read and write it directly.
     */
    private Point point = new Point(0, 0);

    /**
     * Gets the Y coordinate of this point.
     */
    public int getY() {
        return point.y;
    }
    
    /**
     * Sets the Y coordinate of this point.
     * @param value The Y coordinate.
     */
    public void setY(int value) {
        point.y = value;
    }
    
    public static IntPoint ORIGIN = new IntPoint();

    public IntPoint copy() {
        IntPoint copy = new IntPoint();
        this.copyTo(copy);
        return copy;
    }
    /**
     * Writes field by field into an existing instance; copy and assign both rely on it.
     */
    public void copyTo(IntPoint copy) {
        copy.setX(getX());
        copy.setY(getY());        
    }

    @Override public Object clone() {
        return this.copy();
    }
    
    @Override
    public boolean equals(Object obj) {
        if (!assertionsEnabled && obj == null) throw new AssertionError();

        if (ArrayUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ArrayUtil.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof IntPoint)) {
            return false;
        }

        IntPoint rhs = (IntPoint)obj;
        return rhs.getX() == this.getX() && rhs.getY() == this.getY();
    }    

    @Override
    public int hashCode() {
        // The hash is symmetric in x and y, so (1, 2) and (2, 1) both hash to 3.
        return this.getX() ^ this.getY();
    }
    
    @Override public String toString() {
        return StringUtils2.formatMessage("{{X={0},Y={1}}}",
            IntConversions.formatInt(this.getX(), Locale2.integerLocale()), IntConversions.formatInt(this.getY(), Locale2.integerLocale()));
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this point into who, not the reverse; a non-IntPoint argument throws
        // ClassCastException.
        copyTo((IntPoint)who);
    }
    
}
