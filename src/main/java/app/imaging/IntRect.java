package app.imaging;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Annotation2;

/**
 *  Represents bounding rectangle with 32 bit height, width, x-axis/y-axis 
 *  coordinates.
 *   
 */
@Annotation2
public class IntRect extends BaseHolder<IntRect> {
  /**
   *  
   *  Represents an empty IntRect whose width and height are equal to
   *      0.
   */
  private static final IntRect EMPTY = new IntRect();
  /**
   *  
   *  The x co-ordinate of the top-left corner of this IntRect.
   *     
   */
  private int x;
  /**
   *  
   *  The y co-ordinate of the top-left corner of this IntRect.
   *     
   */
  private int y;
  /**
   *   
   *  The width of this IntRect.
   *     
   */
  private int width;
  /**
   *   
   *  The height of this IntRect.
   *     
   */
  private int height;

  /**
   *  Initializes new instance of the IntRect class with default values.
   *   
   */
  public IntRect() {
  }

  /**
   *  Initializes new instance of the IntRect class with specified 
   *     height, width and x-, y-axis coordinates of the top-left 
   *    corner of the rectangular region.
   *     
   *  @param x The x-axis coordinate of the top-left corner of this 
   *    IntRect.
   *  @param y The y-axis coordinate of the top-left corner of this 
   *    IntRect.
   *  @param width The width of this IntRect.
   *  @param height The height of this IntRect.
   *   
   */
  public IntRect(int x, int y, int width, int height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   *  Initializes new instance of the IntRect class with size 
   *    parameter equal to the size of the input parameter and 
   *    location parameter equal to the location of the input parameter.
   *  
   *  @param point Point structure that contains X and Y coordinates.
   *  @param size IntSize structure that contains Width and Height 
   *    properties.
   *   
   */
  public IntRect(IntPoint point, IntSize size) {
    this.x = point.getX();
    this.y = point.getY();
    this.width = size.getWidth();
    this.height = size.getHeight();
  }

  /**
   *  Creates IntRect instance based on left, top, right, bottom.
   *  
   *  @param left left side of rectangle.
   *  @param top top side of rectangle.
   *  @param right right side of rectangle.
   *  @param bottom bottom side of rectangle.
   *  @return 
   *   the resulting IntRect class.
   */
  public static IntRect fromCorners(int left, int top, int right, int bottom) {
    // When right is less than left, or bottom less than top, the size is negative. For example,
    // fromCorners(2,3,7,9) gives (2,3,5,6), while fromCorners(7,3,2,9) gives a width of -5, which
    // standardize() can flip.
    return new IntRect(left, top, right - left, bottom - top);
  }

  /**
   *  Returns the intersection of two IntRect structures.
   *  
   *  @param a First rectangle for intersection.
   *  @param b Second rectangle for intersection.
   *  @return 
   *   Intersection of two IntRect structures.
   */
  public static IntRect intersection(IntRect a, IntRect b) {
    // The overlap is the largest left and top edge against the smallest right and bottom edge. For
    // example, (0,0,10,10) and (5,5,10,10) give left 5, right 10, top 5 and bottom 10, which is
    // (5,5,5,5).
    int left = MathOps.maxInt(a.x, b.x);
    int right = MathOps.minInt(a.x + a.width, b.x + b.width);
    int top = MathOps.maxInt(a.y, b.y);
    int bottom = MathOps.minInt(a.y + a.height, b.y + b.height);
    // Check if there is no intersection between a and b.
    if (right < left || bottom < top) {
      // A copy is returned so that a caller mutating the result cannot change the shared EMPTY
      // instance.
      return EMPTY.copy();
    }
    return new IntRect(left, top, right - left, bottom - top);
  }

  /**
   *  Gets the IntRect class that represents a rectangle at position (0, 
   *    0) with zero height and width.
   *    
   *  @return 
   *    An empty IntRect.
   *   
   */
   public static IntRect empty() {
    // A fresh copy is made on every call for the same reason, since EMPTY itself must stay at
    // (0,0,0,0).
    return EMPTY.copy();
  }

  /**
   *  Returns a IntRect structure that represents the union of two 
   *    rectangular regions.
   *  
   *  @param a Rectangle to union.
   *  @param b Rectangle to union.
   *  @return 
   *    IntRect structure that bounds the union of the two IntRect structures.
   *   
   */
  public static IntRect union(IntRect a, IntRect b) {
    // This is the bounding box, and empty rects are not skipped. For example, union((0,0,0,0),
    // (5,5,2,2)) is (0,0,7,7).
    int left = MathOps.minInt(a.x, b.x);
    int right = MathOps.maxInt(a.x + a.width, b.x + b.width);
    int top = MathOps.minInt(a.y, b.y);
    int bottom = MathOps.maxInt(a.y + a.height, b.y + b.height);
    return new IntRect(left, top, right - left, bottom - top);
  }

  /**
   *  Tests whether rect1 and rect2 are equal.
   *  
   *  @param a IntRect structure to compare.
   *  @param b IntRect structure to compare.
   *  @return 
   *    true if the IntRect structures of rect1 and rect2 are equal; otherwise, false.
   */
  public static boolean equalTo(IntRect a, IntRect b) {
    return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
  }

  /**
   *  Rounds FloatRect values to int.
   *     
   *  @param rect FloatRect instance to be rounded.
   *  @return 
   *    IntRect instance.
   *   
   */
  public static IntRect roundOf(FloatRect rect) {
    // Width and height are rounded on their own rather than derived from rounded edges, so the
    // rounded right edge can differ from the source right edge rounded.
    return new IntRect(ValueConverter.doubleToInt(MathOps.rint(rect.left())), 
      ValueConverter.doubleToInt(MathOps.rint(rect.top())), 
      ValueConverter.doubleToInt(MathOps.rint(rect.width())), 
      ValueConverter.doubleToInt(MathOps.rint(rect.height())));
  }

  /**
   *  Tests whether rect1 and rect2 are not equal.
   *  
   *  @param a IntRect structure to compare.
   *  @param b IntRect structure to compare.
   *  @return 
   *    true if the IntRect structures of rect1 and rect2 are not equal; otherwise, false.
   */
  public static boolean notEqual(IntRect a, IntRect b) {
    return !equalTo(a, b);
  }

  /**
   *  Gets the y-axis coordinate of the bottom of this IntRect.
   *     
   *  @return Bottom right corner coordinate.
   *   
   */
  public final int bottom() {
    // Int addition wraps on overflow, so a rect near Integer.MAX_VALUE can report a bottom below
    // its top. right() behaves the same way.
    return this.y + this.height;
  }

  /**
   *  Gets the height of this IntRect.
   *     
   *  @return IntRect height.
   *   
   */
  public final int height() {
    return this.height;
  }

  /**
   *  Gets the x-axis coordinate of the left edge of this 
   *    IntRect.
   *  
   *  @return Left side x coordinate.
   *   
   */
  public final int x() {
    return this.x;
  }

  /**
   *  Gets the x-axis coordinate of the right edge of this 
   *    IntRect.
   *  
   *  @return Right side x coordinate.
   *   
   */
  public final int right() {
    return this.x + this.width;
  }

  /**
   *  Gets the size of this IntRect structure.
   *     
   *  @return IntSize instance that represents the size of this IntRect structure.
   *   
   */
  public final IntSize size() {
    // A new IntSize is built on every call, so changing it does not resize this rect. location()
    // works the same way.
    return new IntSize(this.width, this.height);
  }

  /**
   *  Gets the y-axis coordinate of the top edge of this IntRect.
   *     
   *  @return Top left y coordinate.
   *   
   */
  public final int y() {
    return this.y;
  }

  /**
   *  Gets the width of this IntRect.
   *     
   *  @return IntRect width.
   *   
   */
  public final int width() {
    return this.width;
  }

  /**
   *  Gets the x-axis coordinate of the left edge of this 
   *    IntRect.
   *  
   *  @return Left side x coordinate.
   *   
   */
  public final int left() {
    return this.x;
  }

  /**
   *  Gets the y-axis coordinate of the top edge of this IntRect.
   *     
   *  @return Top left y coordinate.
   *   
   */
  public final int top() {
    return this.y;
  }

  /**
   *  Tests whether location, width and height of this IntRect are all 0.
   *  
   *  @return 
   *    true if this IntRect has zero location, width and height;
   *    otherwise, false.
   *   
   */
  public final boolean isEmpty() {
    // All four fields must be 0. A zero-size rect away from the origin is not empty here, unlike
    // FloatRect.isEmpty().
    return this.height == 0 && this.width == 0 && this.x == 0 && this.y == 0;
  }

  /**
   *  Sets width and height.
   *  
   *  @param value New value.
   *   
   */
  public final void setSize(IntSize value) {
    this.width = value.getWidth();
    this.height = value.getHeight();
  }

  /**
   *  Gets the location of this IntRect.
   *     
   *  @return Value of location.
   *   
   */
  public final IntPoint location() {
    return new IntPoint(this.x, this.y);
  }

  /**
   *  Creates a copy of the current IntRect.
   *  
   *  @return A copy of the current IntRect structure.
   *   
   */
  public final IntRect copy() {
    IntRect rect = new IntRect();
    copyTo(rect);
    return rect;
  }

  /**
   *  Translates a rectangle by a point dx and dy.
   *  
   *  @param offset Point for translation.
   *   
   */
  public final void translate(IntPoint offset) {
    translate(offset.getX(), offset.getY());
  }

  /**
   *  Replaces this IntRect with its intersection with the specified one.
   *  @param rectangle Rectangle to find the intersection. 
   *  
   */
  public final void intersectWith(IntRect rectangle) {
    // The intersection is a separate object, and its fields are copied back into this rect. With
    // no overlap, this rect becomes (0,0,0,0).
    IntRect rect = intersection(rectangle, this);
    this.x = rect.x;
    this.y = rect.y;
    this.width = rect.width;
    this.height = rect.height;
  }

  /**
   *  Sets the location.
   *  
   *  @param value New value.
   *   
   */
  public final void setLocation(IntPoint value) {
    this.x = value.getX();
    this.y = value.getY();
  }

  /**
   *  Tests whether this IntRect intersects the specified one.
   *  
   *  @param object The rectangle to test.
   *  @return true if the rectangles intersect; otherwise, false.
   *   
   */
  public final boolean intersects(IntRect object) {
    // The comparisons are strict, so rects touching only along an edge, or a rect with zero width
    // or height, never intersect.
    return object.x < this.x + this.width 
      && this.x < object.x + object.width 
      && object.y < this.y + this.height 
      && this.y < object.y + object.height;
  }

  /**
   *  Copies current IntRect structure to the specified one.
   *     
   *  @param color IntRect structure to copy to.
   *   
   */
  public final void copyTo(IntRect color) {
    color.height = this.height;
    color.width = this.width;
    color.x = this.x;
    color.y = this.y;
  }

  /**
   *  Adjusts the IntRect to ensure both height and width are positive.
   *  
   */
  public final void standardize() {
    // The right and bottom edges stay where they are. For example, (10,0,-4,2) becomes (6,0,4,2).
    if (this.width < 0) {
      this.x += this.width;
      this.width = -this.width;
    }
    if (this.height < 0) {
      this.y += this.height;
      this.height = -this.height;
    }
  }

  /**
   *   
   *  Translates an IntRect by a relative x-axis and y-axis amount.
   *  
   *  @param dx A 32-bit integer value which defines relative translation amount along the x-axis.
   *  @param dy A 32-bit integer value which defines relative translation amount along the y-axis.
   *   
   */
  public final void translate(int dx, int dy) {
    this.x += dx;
    this.y += dy;
  }

  /**
   *  Sets the y-axis coordinate of the bottom of this IntRect.
   *     
   *  @param value Bottom right corner coordinate.
   *   
   */
  public final void setBottom(int value) {
    // The top edge is fixed and only the height changes. For example, y=2 with height=3 and
    // setBottom(10) gives height 8.
    this.height += value - bottom();
  }

  /**
   *  Sets the height of this IntRect.
   *     
   *  @param value IntRect height.
   *   
   */
  public final void setHeight(int value) {
    this.height = value;
  }

  /**
   *  Sets the x-axis coordinate of the left edge of this 
   *    IntRect.
   *  
   *  @param value Left side x coordinate.
   *   
   */
  public final void setLeft(int value) {
    // Width is adjusted before x changes because it needs the old x, which keeps the right edge
    // fixed. For example, x=2 with width=5 and setLeft(4) gives x=4 and width=3.
    this.width -= value - this.x;
    this.x = value;
  }

  /**
   * Sets the x-axis coordinate of the right edge of this IntRect.
   * 
   * @param value  Right side x coordinate.
   */
  public final void setRight(int value)
  {
    // The left edge is fixed and only the width changes.
    this.width += value - right();
  }

  /**
   *  Sets y-axis position.
   *  @param value New value.
   */
  public final void setTop(int value) {
    // Height is adjusted before y changes, for the same reason as in setLeft, so the bottom edge
    // stays put.
    this.height -= value - this.y;
    this.y = value;
  }

  /**
   *  Sets the width of this IntRect.
   *     
   *  @param value IntRect width.
   *   
   */
  public final void setWidth(int value) {
    this.width = value;
  }

  /**
   *  Sets x-axis position.
   *     
   *  @param value New value.
   *   
   */
  public final void setX(int value) {
    this.x = value;
  }

  /**
   *  Sets y-axis position.
   *  
   *  @param value New value.
   *   
   */
  public final void setY(int value) {
    this.y = value;
  }

  /**
   *  Checks whether rectangles width and height is greater than 0 and
   *    its right or bottom edge is greater than 0.
   *     
   *  @return 
   *    True if the check passes; otherwise false.
   *   
   */
  public final boolean isPositive() {
    // Both dimensions must be positive, and either the right or the bottom edge must be past 0.
    if (this.height > 0 && this.width > 0 && (this.x + this.width > 0 
      || this.y + this.height > 0)) {
       return true;
    }
    else {
       return false;
    }
  }

  /**
   *  Determines whether the specified point is within its bounds.
   *  
   *  @param x Horizontal integer coordinate.
   *  @param y Vertical integer coordinate.
   *  @return 
   *    true if the specified coordinate is within the IntRect structure; otherwise, false.
   *   
   */
  public final boolean contains(int x, int y) {
    // Left and top are inclusive while right and bottom are exclusive, so a zero-size rect
    // contains no point.
    return this.x <= x && x < this.x + this.width && this.y <= y 
      && y < this.y + this.height;
  }

  /**
   *  Determines if the specified object is equal to the current IntRect structure.
   *  
   *  @param obj The object to test.
   *  @return 
   *    true if obj is an IntRect with the same location and size as this IntRect; otherwise, false.
   *   
   */
  @Override 
  public boolean equals(Object obj) {
    if (!ValueConverter.isInstanceOfType(obj, IntRect.class)) {
       return false;
    }
    IntRect rect = ValueConverter.castNonNull(obj, IntRect.class);
    // The same four-field comparison as equalTo(a, b), so equals and that method always agree.
    return rect.x == this.x && rect.y == this.y && rect.width == this.width 
      && rect.height == this.height;
  }

  /**
   *  Returns a hash code for this IntRect structure.
   *  
   *  @return Hash code for current IntRect structure.
   *   
   */
  @Override 
  public int hashCode() {
    // y, width and height each get a different left shift (13, 26 and 7) plus a matching right
    // shift, so equal values in different fields do not just cancel under XOR.
    return this.x ^ (this.y >> 19 | this.y << 13) 
      ^ (this.width >> 6 | this.width << 26) 
      ^ (this.height >> 25 | this.height << 7);
  }

  /**
   *  Converts the attributes of this IntRect to a human readable string.
   *  
   *  @return 
   *    A string containing attributes on the IntRect.
   *   
   */
  @Override 
  public String toString() {
    Object[] args = {this.x, this.y, this.width, this.height};
    
    return StringUtils2.format(Locale2.current(),
        "{{X={0}, Y={1}, Width={2}, Height={3}}}", args);
  }

  @Override
  public Object cloneValue() {
    // Returns an independent copy, so changing it leaves this rect unchanged.
    return this.copy();
  }

  @Override
  public void assign(Object obj) {
    // Values go from this rect into obj. A non-IntRect argument throws ClassCastException.
    copyTo((IntRect)obj);
  }

    // Other names callers use for the members above.

    public int getX() {
        return x();
    }

    public int getY() {
        return y();
    }

    public int y3() {
        return y();
    }

    public int getWidth() {
        return width();
    }

    public int getHeight() {
        return height();
    }

    public int getLeft() {
        return left();
    }

    public int getTop() {
        return top();
    }

    public int getRight() {
        return right();
    }

    public int getBottom() {
        return bottom();
    }

    public IntPoint origin() {
        return location();
    }

    public IntPoint getLocation() {
        return location();
    }

    public IntRect duplicate() {
        return copy();
    }

    public IntPoint getTopLeft() {
        return location();
    }

    public IntPoint getOrigin() {
        return location();
    }

    public IntRect bounds() {
        return copy();
    }

    /** The area a pixel view covers (a copy of this rectangle). */
    public IntRect getArea() {
        return copy();
    }

    /** The top-left corner, where a pixel view's rows start. */
    public IntPoint getOffset() {
        return location();
    }

    public IntRect cloneRect() {
        return copy();
    }

    public IntRect copyRect() {
        return copy();
    }

    public boolean getIsEmpty() {
        return isEmpty();
    }

    public static IntRect getEmpty() {
        return empty();
    }

    public static boolean areEqual(IntRect a, IntRect b) {
        return equalTo(a, b);
    }

    public static IntRect fromLeftTopRightBottom(int left, int top, int right, int bottom) {
        return fromCorners(left, top, right, bottom);
    }
}
