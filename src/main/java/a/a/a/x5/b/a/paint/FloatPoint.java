package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Annotation2;

import java.awt.geom.Point2D;

/**
 * Represents an ordered pair of x and y coordinates that define a point in a two-dimensional plane.
 */
@Annotation2
public class FloatPoint extends BaseHolder<FloatPoint> {

    private static boolean assertionsEnabled=true;
    
    /**
     * Determines whether two points have the same location on the coordinate plane.
     * @param left A point to be tested.
     * @param right A point to be tested.
     * @return true if the two points have the same position on the coordinate plane; otherwise, false.
     */
    public static boolean equalLocation(FloatPoint left, FloatPoint right) {
        // Same test as equals but without null or type checks; a null argument throws.
        return (left.getX() == right.getX()) && (left.getY() == right.getY());
    }
    
    /**
     * Creates an array of FloatPoint objects from an array of IntPoint objects.
     * @param intPoints An array of IntPoint objects to be converted.
     * @return The converted points, or null if intPoints is null.
     */
    public static FloatPoint[] fromIntPoints(final IntPoint[] intPoints) {
        // Null stays null and an empty array gives a new empty array. A null element throws in
        // fromIntPoint.
        if (intPoints == null) return null;

        if (intPoints.length == 0) return new FloatPoint[0];

        FloatPoint[] result = new FloatPoint[intPoints.length];
        for (int i = 0; i < intPoints.length; i++) {
            result[i] = fromIntPoint(intPoints[i]);
        }

        return result;
    }
    
    /**
     * Determines whether two points have different locations on the coordinate plane.
     * @param left A point to be tested.
     * @param right A point to be tested.
     * @return true if the two points have different positions on the coordinate plane; otherwise, false.
     */
    public static boolean differentLocation(FloatPoint left, FloatPoint right) {
        return (left.getX() != right.getX()) || (left.getY() != right.getY());
    }
    
    /**
     * Converts an integer point to a float one.
     * @param pt Integer point. Cannot be null.
     * @return The float point.
     */
    public static FloatPoint fromIntPoint(IntPoint pt) {
        // The int to float conversion is exact only up to 2^24 in magnitude.
        return new FloatPoint(pt.getX(), pt.getY());
    }
    
    public FloatPoint() {}

    public FloatPoint(float x, float y) {
        point = new Point2D.Float(x, y);
    }
    
    private Point2D.Float point = new Point2D.Float(0, 0);

    public void copyTo(FloatPoint copy) {
        copy.setX(this.getX());
        copy.setY(this.getY());        
    }
    
    public boolean isOrigin() {
        // Float comparison treats -0.0 as 0, so (-0.0, 0) counts as the origin.
        return this.getX() == 0 && this.getY() == 0;
    }
    
    /**
     * Gets the x-coordinate of this point.
     */
    public float getX() {
        return point.x;
    }

    /**
     * Sets the x-coordinate of this point.
     * @param value The x-coordinate.
     */
    public void setX(float value) {
        point.x = value;
    }
    
    /**
     * Gets the y-coordinate of this point.
     */
    public float getY() {
        return point.y;
    }
    
    /**
     * Sets the y-coordinate of this point.
     * @param value The y-coordinate.
     */
    public void setY(float value) {
        point.y = value;
    }
    
    public static FloatPoint ORIGIN = new FloatPoint();

    public FloatPoint copy() {
        FloatPoint copy = new FloatPoint();
        this.copyTo(copy);
        return copy;
    }

    public IntPoint toIntPoint() {
        // Casts truncate toward zero. NaN becomes 0, and out-of-range values clamp to
        // Integer.MIN_VALUE or MAX_VALUE.
        return new IntPoint((int)getX(), (int)getY());
    }

    public IntPoint toRoundedIntPoint() {
        // Math.round rounds halves up, so (2.5, -2.5) gives (3, -2).
        return new IntPoint(Math.round(getX()), Math.round(getY()));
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

        if (!(obj instanceof FloatPoint)) {
            return false;
        }

        FloatPoint rhs = (FloatPoint)obj;
        // Float == never matches NaN, so a point with a NaN coordinate equals only itself; -0.0
        // equals 0.0.
        return rhs.getX() == this.getX() && rhs.getY() == this.getY();
    }    

    @Override
    public int hashCode() {
        // Truncates before XOR, so (0.2, 0.9) and (0, 0) both hash to 0. Points equal under equals
        // always hash alike.
        return (int)this.getX() ^ (int)this.getY();
    }
    
    @Override public String toString() {
        return StringUtils2.formatMessage("{{X={0}, Y={1}}}",
            FloatOps.toText(this.getX(), Locale2.floatLocale()), FloatOps.toText(this.getY(), Locale2.floatLocale()));
    }

    static {
        // Registers the factory the value converter uses for this type.
        ValueConverter.registerFactory(FloatPoint.class, new StringFormatFactory());
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this point into who; who must be a FloatPoint.
        copyTo((FloatPoint)who);
    }

    // Other names callers use for the members above.

    public FloatPoint clonePoint() {
        return copy();
    }
}
