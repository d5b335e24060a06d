package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.fax.tasks.Annotation2;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;

/**
 *  This struct defines a rectangle using floating point x, y, width and height values.
 */
@Annotation2
public class FloatRect extends BaseHolder<FloatRect> {

    private static boolean assertionsEnabled=true;
    
    /**
     * Returns a copy of a rectangle inflated by the given amounts.
     * @param obj1 The rectangle to copy.
     * @param width The horizontal amount.
     * @param height The vertical amount.
     * @return The inflated rectangle.
     */
    public static FloatRect inflatedCopy(FloatRect obj1, float width, float height) {
        // Builds a new rectangle so the input is left unchanged.
        FloatRect rect = new FloatRect(obj1.getX(), obj1.getY(), obj1.getWidth(), obj1.getHeight());
        rect.inflate(width, height);
        return rect;
    }    

    /**
     * Gets the smallest rectangle that contains both input rectangles.
     * @param obj1 The first rectangle.
     * @param obj2 The second rectangle.
     * @return The minimum bounding rectangle.
     */
    public static FloatRect union(FloatRect obj1, FloatRect obj2) {
        // Takes the outer corners of both rectangles, so a union with EMPTY also pulls in the
        // origin. union(EMPTY, (5,5,10,10)) gives (0,0,15,15).
        return FloatRect.fromCorners(Math.min(obj1.getMinX(), obj2.getMinX()), Math.min(obj1.getMinY(), obj2.getMinY()), Math.max(obj1.getMaxX(), obj2.getMaxX()), Math.max(obj1.getMaxY(), obj2.getMaxY()));
    }

    /**
     * Creates a rectangle with upper-left corner (x1, y1) and lower-right corner (x2, y2).
     */
    public static FloatRect fromCorners(float x1, float y1, float x2, float y2) {
        // Width or height is negative when the second corner lies left of or above the first.
        return new FloatRect(x1, y1, x2 - x1, y2 - y1);
    }
    
    final Rectangle2D.Float getRectangle() {
        // Returns the live bounds, so changes to it change this rectangle.
        return bounds;
    }
    
    /**
     * Determines whether two rectangles have the same location and size.
     * @param obj1 The first rectangle.
     * @param obj2 The second rectangle.
     * @return True if the rectangles compare equal.
     */
    public static boolean equalBounds(FloatRect obj1, FloatRect obj2) {
        // Same comparison as equals without null or type checks; NaN fields never compare equal.
        return obj1.getX() == obj2.getX() && obj1.getY() == obj2.getY() && obj1.getWidth() == obj2.getWidth() && obj1.getHeight() == obj2.getHeight();
    }
    
    /**
     * A rectangle with X:0, Y:0, Width:0, Height:0.
     */
    public static FloatRect EMPTY = new FloatRect();

    public FloatRect() {
    }
    
    /**
     * Initializes a rectangle.
     * @param x The x-coordinate of the upper-left corner of this rectangle.
     * @param y The y-coordinate of the upper-left corner of this rectangle.
     * @param width The width of this rectangle.
     * @param height The height of this rectangle.
     */
    public FloatRect(float x, float y, float width, float height) {
        bounds = new Rectangle2D.Float(x,y,width,height);
    }

    public FloatRect(FloatPoint location, FloatSize size) {
        bounds = new Rectangle2D.Float(location.getX(),location.getY(),size.getWidth(),size.getHeight());
    }

    /**
     * Initializes a rectangle from the bounds of a shape.
     * @param r The shape to copy from.
     */
    public FloatRect(RectangularShape r) {
        // Double values are narrowed to float and may lose precision.
        bounds = new Rectangle2D.Float((float)r.getX(), (float)r.getY(), (float)r.getWidth(), (float)r.getHeight());
    }
    
    private Rectangle2D.Float bounds = new Rectangle2D.Float();
    
    public float getX() {
        return bounds.x;
    }
    
    public void setX(float value) {
        bounds.x = value;
    }
    
    public float getY() {
        return bounds.y;
    }
    
    public void setY(float value) {
        bounds.y = value;
    }
    
    /**
     * Gets the x-coordinate that is the sum of the X and Width properties of this rectangle.
     */
    public float getMaxX() {
        // For (2, 3, 10, 5) this is 12.
        return this.getX() + this.getWidth();
    }
    
    /**
     * Gets the y-coordinate that is the sum of the Y and Height properties of this rectangle.
     */
    public float getMaxY() {
        return this.getY() + this.getHeight();
    }

    public float getMinX() {
        return this.getX();
    }
    
    public float getMinY() {
        return this.getY();
    }
    
    public boolean isEmpty() {
        // Follows the Rectangle2D rule: empty whenever width or height is zero or negative,
        // wherever it sits. IntRect.isEmpty instead requires all four values to be zero.
        return bounds.isEmpty();
    }

    public boolean contains(FloatRect rect) {
        // Edges are inclusive, so every rectangle contains itself.
        return this.getMinX() <= rect.getMinX() && rect.getMaxX() <= this.getMaxX()
               && this.getMinY() <= rect.getMinY() && rect.getMaxY() <= this.getMaxY();
    }
    
    public float getWidth() {
        return bounds.width;
    }
    
    public void setWidth(float value) {
        bounds.width = value;
    }
    
    public void inflate(float x, float y) {
        // The amounts are added on each side, so (10, 10, 20, 20) inflated by (5, 5) becomes (5,
        // 5, 30, 30).
        this.inflateBy(new FloatSize(x,y));
    }
    
    /**
     * Inflates the rectangle by a specified amount on each side.
     * The center of this rectangle stays the same.
     * 
     * @param size The horizontal and vertical amounts.
     */
    public void inflateBy(FloatSize size) {
          // Negative amounts shrink the rectangle and can make width or height negative.
          bounds.x -= size.getWidth();
          bounds.y -= size.getHeight();
          bounds.width += size.getWidth() * 2.0F;
          bounds.height += size.getHeight() * 2.0F;
    } 
    
    public float getHeight() {
        return bounds.height;
    }
    
    public void setHeight(float value) {
        bounds.height = value;
    }

    public static FloatRect fromIntRect(IntRect rc) {
        // The int to float conversion is exact only up to 2^24 in magnitude.
        return new FloatRect(rc.getX(), rc.getY(), rc.getWidth(), rc.getHeight());
    }

    public FloatRect copy() {
        FloatRect copy = new FloatRect();
        this.copyTo(copy);
        return copy;
    }
    public void copyTo(FloatRect copy) {
        copy.setX(this.getX());
        copy.setY(this.getY());
        copy.setWidth(this.getWidth());
        copy.setHeight(this.getHeight());
    }
    
    @Override public Object clone() {
        return this.copy();
    }

    public FloatPoint getLocation() {
        return new FloatPoint(getX(),getY());
    }

    public FloatSize getSize() {
        return new FloatSize(getWidth(),getHeight());
    }

    public void setSize(FloatSize size) {
        this.setWidth(size.getWidth());
        this.setHeight(size.getHeight());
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

        if (!(obj instanceof FloatRect)) {
            return false;
        }

        FloatRect rhs = (FloatRect)obj;
        return rhs.getX() == this.getX() && 
               rhs.getY() == this.getY() &&
               rhs.getWidth() == this.getWidth() &&
               rhs.getHeight() == this.getHeight();
    }    

    @Override
    public int hashCode() {
        // The sum is truncated to int, so (0.5, 0.5, 0, 0) hashes to 1. Equal rectangles always
        // hash alike.
        return (int)(this.getX() + this.getY() + this.getWidth() + this.getHeight());
    }
    
    @Override public String toString() {
        return "{X=" + FloatOps.toText(this.getX()) + ",Y=" + FloatOps.toText(this.getY()) + ",Width=" + FloatOps.toText(this.getWidth()) + ",Height=" + FloatOps.toText(this.getHeight()) + "}";
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this rectangle into who; who must be a FloatRect.
        copyTo((FloatRect)who);
    }

    // Other names callers use for the members above.

    public float x() {
        return getX();
    }

    public float y() {
        return getY();
    }

    public float width() {
        return getWidth();
    }

    public float height() {
        return getHeight();
    }

    public float left() {
        return getX();
    }

    public float top() {
        return getY();
    }

    public float right() {
        return getMaxX();
    }

    public float bottom() {
        return getMaxY();
    }

    public float getLeft() {
        return getX();
    }

    public float getTop() {
        return getY();
    }

    public float getRight() {
        return getMaxX();
    }

    public float getBottom() {
        return getMaxY();
    }

    public FloatRect cloneRect() {
        return copy();
    }

    public FloatPoint location() {
        return getLocation();
    }
}
