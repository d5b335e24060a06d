package a.a.a.x5.b.a.paint;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.InvalidStateException;
import app.fax.tasks.Annotation2;

import java.awt.Rectangle;

/**
 *  This struct defines a rectangle using integer x, y, width and height values.
 */
@Annotation2
public class IntRect extends BaseHolder<IntRect> {

    private static boolean assertionsEnabled=true;

    /**
     * Intersects two rectangles. Returns an empty rectangle if the rectangles do not
     * intersect.
     * @param obj The first rectangle. Cannot be null.
     * @param rc The second rectangle. Cannot be null.
     * @return The rectangle intersection.
     */ 
    public static IntRect intersection(IntRect obj, IntRect rc) {
        IntRect other = rc.copy();
        // Edges count as touching, so rectangles sharing only a border give a zero-width or
        // zero-height result, not EMPTY. For example, (0,0,10,10) and (10,0,5,5) give (10,0,0,5).
        if (!(obj.getMinX() <= other.getMaxX() && obj.getMaxX() >= other.getMinX()
                && obj.getMinY() <= other.getMaxY() && obj.getMaxY() >= other.getMinY())) {
            // A copy is returned so callers can modify it; copyTo refuses EMPTY itself as a
            // target.
            return EMPTY.copy();
        }
        return IntRect.fromCorners(Math.max(obj.getMinX(), rc.getMinX()), Math.max(obj.getMinY(), rc.getMinY()), Math.min(obj.getMaxX(), rc.getMaxX()), Math.min(obj.getMaxY(), rc.getMaxY()));
    }

    /**
     * Gets the underlying rectangle.
     * @return The rectangle, or null if rect is null.
     */ 
    public static Rectangle getRectangle(IntRect rect) {
        if (rect == null) return null;
        // Returns the live Rectangle, so changes to it change this IntRect.
        return rect.bounds;
    }

    /**
    * Determines whether two rectangles are equal.
    * @param rect1 The first rectangle.
    * @param rect2 The second rectangle.
    * @return true if the two rectangles are equal; otherwise, false.
    */ 
    public static boolean equalRect(IntRect rect1, IntRect rect2) {
        return rect1.equals(rect2);
    }

    /**
     * Creates a rectangle with upper-left corner (x1, y1) and lower-right corner (x2, y2).
     */
    public static IntRect fromCorners(int x1, int y1, int x2, int y2) {
        // Width and height are plain differences and go negative if the second corner lies before
        // the first. fromCorners(2, 3, 7, 9) gives (2, 3, 5, 6).
        return new IntRect(x1, y1, x2 - x1, y2 - y1);
    }

    private Rectangle bounds = new Rectangle();

    public IntRect() {
    }

    public IntRect(int x, int y, int w, int h) {
        bounds = new Rectangle(x,y,w,h);
    }

    public IntRect(IntPoint point, IntSize size) {
        bounds = new Rectangle(point.getX(),point.getY(),size.getWidth(),size.getHeight());
    }

    public void setHeight(int value) {
        bounds.height = value;
    }

    public void intersectInPlace(IntRect rect) {
        // The intersection is built fully before being written back, so passing this as rect
        // works.
        intersection(this.copy(), rect.copy()).copyTo(this);
    }

    public int getWidth() {
        return bounds.width;
    }
    
    public int getX() {
        return bounds.x;
    }

    public int getY() {
        return bounds.y;
    }

    public static IntRect EMPTY = new IntRect();

    public IntRect copy() {
        IntRect copy = new IntRect();
        this.copyTo(copy);
        return copy;
    }


    public int getMaxY() {
        // int addition overflows for coordinates near Integer.MAX_VALUE.
        return getY() + getHeight();
    }

    public void setWidth(int value) {
        bounds.width = value;
    }

    /**
     * Determines whether the given rectangle lies entirely within this one.
     * @param r The rectangle to test.
     */ 
    public boolean intersects(IntRect r) {
        // True when r's overlap with this equals r itself, meaning r lies within this; edges are
        // inclusive.
        return equalRect(r, intersection(this.copy(), r.copy()));
    }

    public int getHeight() {
        return bounds.height;
    }
    
    /**
     * Converts a FloatRect to an IntRect by truncating.
     */
    public static IntRect truncateFromRectangleF(FloatRect rect) {
        // Each component is truncated toward zero on its own.
        return new IntRect((int)rect.getX(), (int)rect.getY(), (int)rect.getWidth(), (int)rect.getHeight());
    }

    public int getMaxX() {
        return getX() + getWidth();
    }
    
    /**
     * Converts a FloatRect to an IntRect by rounding.
     * @param source The rectangle to convert.
     * @return The converted rectangle.
     */ 
    public static IntRect fromRectangleF(FloatRect source) {
        // Each component is rounded on its own, so the right edge is not the rounded sum of x and
        // width.
        int x = (int) MathOps.round(source.getX());
        int y = (int) MathOps.round(source.getY());
        int w = (int) MathOps.round(source.getWidth());
        int h = (int) MathOps.round(source.getHeight());
        IntRect result = new IntRect(x, y, w, h);
        return result;
     }

    public void setX(int value) {
        bounds.x = value;
    }

    public void setY(int value) {
        bounds.y = value;
    }

    /**
    * Copies this value into a destination value.
    * @param destination The destination; must not be the read-only EMPTY value.
    */ 
    public void copyTo(IntRect destination) {
        // This is a reference check: only the shared EMPTY instance is refused, not other all-zero
        // rectangles.
        if (destination == EMPTY) {
            throw new InvalidStateException("Cannot clone into read-only value");
        }
        destination.setX(this.getX());
        destination.setY(this.getY());
        destination.setWidth(this.getWidth());
        destination.setHeight(this.getHeight());
    }
    
    public boolean isEmpty() {
        // All four values must be zero, so a zero-size rectangle at another position is not empty.
        return getX() == 0 && getY() == 0 && getWidth() == 0 && getHeight() == 0;
    }
    
    public int getMinX() {
        return getX();
    }
    
    public int getMinY() {
        return getY();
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

        if (!(obj instanceof IntRect)) {
            return false;
        }

        IntRect rhs = (IntRect)obj;
        return rhs.getX() == this.getX() && 
               rhs.getY() == this.getY() &&
               rhs.getWidth() == this.getWidth() &&
               rhs.getHeight() == this.getHeight();
    }    

    @Override
    public int hashCode() {
        // + binds tighter than ^, so this is (x + y) ^ (width + height); (1,2,3,4) hashes to 3 ^ 7
        // = 4.
        return (this.getX() + this.getY() ^ this.getWidth() + this.getHeight());
    }
    
    @Override public String toString() {
        return StringUtils2.formatMessage("{{X={0},Y={1},Width={2},Height={3}}}",
            this.getX(), this.getY(), this.getWidth(), this.getHeight());
    }

    @Override
    public Object deepClone() {
        return copy();
    }

    @Override
    public void assign(Object who) {
        // Copies this rectangle into who, and throws if who is EMPTY.
        copyTo((IntRect)who);
    }

    // Other names callers use for the members above.

    public int x() {
        return getX();
    }

    public int y() {
        return getY();
    }

    public int y3() {
        return getY();
    }

    public int width() {
        return getWidth();
    }

    public int height() {
        return getHeight();
    }

    public int left() {
        return getX();
    }

    public int top() {
        return getY();
    }

    public int right() {
        return getMaxX();
    }

    public int bottom() {
        return getMaxY();
    }

    public int getLeft() {
        return getX();
    }

    public int getTop() {
        return getY();
    }

    public int getRight() {
        return getMaxX();
    }

    public int getBottom() {
        return getMaxY();
    }

    public IntRect duplicate() {
        return copy();
    }
}
