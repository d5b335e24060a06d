package app.imaging;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Annotation2;

/**
 *  
 *  Represents bounding rectangle with 32 bit dimensions: height, width, 
 *  x and y axis coordinates.
 *   
 */
@Annotation2
public class FloatRect extends BaseHolder<FloatRect> {
  /**
   *  Represents an empty FloatRect structure.
   *     
   */
  private static final FloatRect EMPTY = new FloatRect();
  private float x;
  private float y;
  private float width;
  private float height;

  /**
   *  Initializes new instance of the FloatRect class with default 
   *    values.
   */
  public FloatRect() {
    // All four fields start at 0, which is the state EMPTY relies on.
    this.x = 0F;
    this.y = 0F;
    this.width = 0F;
    this.height = 0F;
  }

  /**
   *  Initializes new instance of the FloatRect class with specified 
   *     values.
   *     
   *  @param x The x-axis coordinate of the top-left corner of this 
   *    FloatRect.
   *  @param y The y-axis coordinate of the top-left corner of this 
   *    FloatRect.
   *  @param width The width of this FloatRect.
   *  @param height The height of this FloatRect.
   *   
   */
   public FloatRect(float x, float y, float width, float height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  /**
   *  Initializes new instance of the FloatRect class from the specified 
   *    point and size objects.
   *    
   *  @param point Point structure that contains X and Y coordinates.
   *  @param size FloatSize structure that contains Width and Height properties.
   *   
   */
  public FloatRect(FloatPoint point, FloatSize size) {
    this.x = point.getX();
    this.y = point.getY();
    this.width = size.getWidth();
    this.height = size.getHeight();
  }

  /**
   *  Converts the specified left, top, right, and bottom coordinates 
   *    of a rectangle to a FloatRect structure.
   *    
   *  @param left The x-coordinate of the upper-left corner of the rectangle.
   *  @param top The y-coordinate of the upper-left corner of the rectangle.
   *  @param right The x-coordinate of the lower-right corner of the rectangle.
   *  @param bottom The y-coordinate of the lower-right corner of the rectangle.
   *  @return 
   *    FloatRect that this method creates.
   *   
   */
  public static FloatRect fromCorners(float left, float top, float right, 
    float bottom) {
    return new FloatRect(left, top, right - left, bottom - top);
  }

  /**
   *  Converts the specified IntRect structure to an FloatRect structure.
   *     
   *  @param rectangle The IntRect structure to be converted.
   *  @return 
   *    FloatRect that this method creates.
   */
  public static FloatRect fromIntRect(IntRect rectangle) {
    // Int coordinates beyond 2^24 in magnitude cannot all be stored exactly as float and are
    // rounded.
    return new FloatRect(rectangle.left(), 
      rectangle.top(), 
      rectangle.width(), 
      rectangle.height());
  }

  /**
   *  Returns the intersection of two Rectangle structures.
   *    Returns a Rectangle structure that represents the intersection of 
   *    a and b. If there is no intersection, 
   *    an empty FloatRect is returned.
   *    
   *  @param a A rectangle to intersect.
   *  @param b A rectangle to intersect.
   *  @return 
   *    Rectangle that represents the intersection of a and b, or an empty FloatRect if there is no intersection.
   */
  public static FloatRect intersection(FloatRect a, FloatRect b) {

    // The overlap uses the same rule as IntRect. For example, (0,0,4,4) and (1,1,4,4) give
    // (1,1,3,3).
    float left = MathOps.maxFloat(a.x, b.x);
    float right = MathOps.minFloat(a.x + a.width, b.x + b.width);
    float top = MathOps.maxFloat(a.y, b.y);
    float bottom = MathOps.minFloat(a.y + a.height, b.y + b.height);
    // Check if there is no intersection between a and b.
   if (right < left || bottom < top) {
      // A copy is returned so that callers cannot alter the shared EMPTY instance.
      return EMPTY.copy();
    }
    return new FloatRect(left, top, right - left, bottom - top);
  }

  /**
   *  Gets the FloatRect class that represents a rectangle at position (0, 
   *    0) with zero height and width.
   *    
   *  @return 
   *    A FloatRect that represents the
   *       rectangular region.
   *   
   */
  public static FloatRect empty() {
    return EMPTY.copy();
  }

  /**
   *  Returns a FloatRect structure that represents the union of two 
   *    rectangular regions.
   *   
   *  @param a Rectangle to union.
   *  @param b Rectangle to union.
   *  @return 
   *    FloatRect structure that bounds the union of the two FloatRect structures.
   *   
   */
  public static FloatRect union(FloatRect a, FloatRect b) {

    // Empty rects are included too, so a (0,0,0,0) argument stretches the result to the origin.
    float left = MathOps.minFloat(a.x, b.x);
    float right = MathOps.maxFloat(a.x + a.width, b.x + b.width);
    float top = MathOps.minFloat(a.y, b.y);
    float bottom = MathOps.maxFloat(a.y + a.height, b.y + b.height);
    return new FloatRect(left, top, right - left, bottom - top);
  }

  /**
   *  Tests whether rect1 and rect2 are equal.
   *    Two rectangles are equal if left, top, width, 
   *    and height properties of each rectangle are equal.
   *    
   *  @param a FloatRect structure to compare.
   *  @param b FloatRect structure to compare.
   *  @return 
   *    true if the FloatRect structures of rect1 and rect2 are equal; otherwise, false.
   */
  public static boolean equalTo(FloatRect a, FloatRect b) {
    // Fields are compared with ==, so 0.0 and -0.0 count as equal. A NaN field makes a rect
    // unequal to every rect, even itself.
    return a.x == b.x && a.y == b.y && a.width == b.width && a.height == b.height;
  }

  /**
   *  Creates new instance of FloatRect bounding two points.
   *  
   *  @param bottomLeft First corner coordinate.
   *  @param bottomRight Second corner coordinate.
   *  @return FloatRect instance.
   */
  public static FloatRect fromPoints(FloatPoint bottomLeft, 
    FloatPoint bottomRight) {
    // The points may come in any order, and min and max give a non-negative width and height. The
    // smaller y becomes the top. For example, (4,1) and (2,5) give (2,1,2,4).
    float left = MathOps.minFloat(bottomLeft.getX(), 
      bottomRight.getX());
    float right = MathOps.maxFloat(bottomLeft.getX(), 
      bottomRight.getX());
    float bottom = MathOps.minFloat(bottomLeft.getY(), 
      bottomRight.getY());
    float top = MathOps.maxFloat(bottomLeft.getY(), 
      bottomRight.getY());
    return fromCorners(left, bottom, right, top);
  }

  /**
   *  Gets the height of this FloatRect.
   *     
   *  @return FloatRect height.
   *   
   */
  public final float height() {
    return this.height;
  }

  /**
   *  Gets the x-axis coordinate of the left edge of this 
   *    FloatRect.
   *  
   *  @return Left side x coordinate.
   *   
   */
  public final float x() {
    return this.x;
  }

  /**
   *  Gets the x-axis coordinate of the right edge of this FloatRect.
   *    
   *  @return The Right side x coordinate.
   */
  public final float right() {
    return this.x + this.width;
  }

  /**
   *  Gets the y-axis coordinate of the top edge of this FloatRect.
   *     
   *  @return Top left y coordinate.
   *   
   */
  public final float y() {
    return this.y;
  }

  /**
   *  Gets the width of this FloatRect.
   *     
   *  @return FloatRect width.
   *   
   */
  public final float width() {
    return this.width;
  }

  /**
   *  Gets the x-axis coordinate of the left edge of this 
   *    FloatRect.
   *  
   *  @return Left side x coordinate.
   *   
   */
  public final float left() {
    return this.x;
  }

  /**
   *  Gets the y-axis coordinate of the top edge of this FloatRect.
   *     
   *  @return Top left y coordinate.
   *   
   */
  public final float top() {
    return this.y;
  }

  /**
   *  Tests to see whether the specified FloatRect has a height 
   *    or width not greater than 0.
   *  
   *  @return 
   *    true if this FloatRect has a height or width
   *       not greater than 0; otherwise,
   *        false.
   *   
   */
  public final boolean isEmpty() {
    // Location is ignored, unlike IntRect.isEmpty(). A NaN width counts as empty because NaN > 0
    // is false, while a NaN height with a positive width does not.
    if (this.width > 0F) {
       return this.height <= 0F;
    }
    return true;
  }

  /**
   *  Sets width and height.
   *  
   *  @param value New value.
   *   
   */
  public final void setSize(FloatSize value) {
    this.width = value.getWidth();
    this.height = value.getHeight();
  }

  /**
   *  Returns the location of this FloatRect.
   *  
   *  @return Location of the x and y coordinates.
   *   
   */
  public final FloatPoint location() {
    return new FloatPoint(this.x, this.y);
  }

  /**
   *  Returns size of current FloatRect instance.
   *  
   *  @return Size of current FloatRect instance.
   */
  public final FloatSize size() {
    return new FloatSize(this.width, this.height);
  }

  /**
   *  Creates a copy of the current FloatRect.
   * 
   *  @return A copy of the current FloatRect structure.
   *   
   */
  public final FloatRect copy() {
    // A fresh rect is filled field by field, so the copy shares no state with this one.
    FloatRect result = new FloatRect();
    copyTo(result);
    return result;
  }

  /**
   *  Tests whether the source rectangle is contained within the current 
   *    rectangle.
   *     
   *  @param other The source rectangle.
   *  @return 
   *    The result of the containment test.
   *   
   */
  public final boolean contains(FloatRect other) {
    // Every edge is inclusive, so a rect contains itself, and a zero-size rect on the boundary is
    // contained. containsPoint() instead excludes the right and bottom edges.
    return this.x <= other.x && other.x + other.width <= this.x + this.width 
      && this.y <= other.y 
      && other.y + other.height <= this.y + this.height;
  }

  /**
   *  Sets the x-axis coordinate of the right edge of this FloatRect.
   *     
   *  @param value Right side x coordinate.
   *   
   */
  public final void setRight(float value) {
    // The left edge is fixed and only the width changes. For example, x=1 with width=2 and
    // setRight(5) gives width 4.
    this.width += value - right();
  }

  /**
   *  Sets the y-axis coordinate of the bottom edge of this FloatRect.
   *    
   *  @param value Bottom right y coordinate.
   *   
   */
  public final void setBottom(float value) {
    // The top edge is fixed and only the height changes.
    this.height += value - bottom();
  }

  /**
   *  Updates new location to current rectangle.
   *  
   *  @param value Top left location.
   *   
   */
  public final void setLocation(FloatPoint value) {
    this.x = value.getX();
    this.y = value.getY();
  }

  /**
   *  Copies data to passed rectangle.
   *     
   *  @param rectangle Rectangle to copy data.
   *   
   */
  public final void copyTo(FloatRect rectangle) {
    rectangle.height = this.height;
    rectangle.width = this.width;
    rectangle.x = this.x;
    rectangle.y = this.y;
  }

  /**
   *  Sets the height of this FloatRect.
   *     
   *  @param value FloatRect height.
   *   
   */
  public final void setHeight(float value) {
    this.height = value;
  }

  /**
   *  Sets the width of this FloatRect.
   *     
   *  @param value FloatRect width.
   *   
   */
  public final void setWidth(float value) {
    this.width = value;
  }

  /**
   *  Sets the x-axis coordinate of the left edge of this FloatRect.
   *     
   *  @param value Left side x coordinate.
   *   
   */
  public final void setX(float value) {
    this.x = value;
  }

  /**
   *  Determines if the specified object is equal to the current FloatRect structure.
   *  @param obj The object to test.
   *  @return 
   *    true if all attributes of the specified structure are equal; otherwise, false.
   *   
   */
  @Override 
  public boolean equals(Object obj) {
    if (!ValueConverter.isInstanceOfType(obj, FloatRect.class)) {
       return false;
    }
    FloatRect rect = ValueConverter.castNonNull(obj, FloatRect.class);
    // This is the same == comparison as equalTo(a, b), with the same NaN and signed-zero results.
    return rect.x == this.x && rect.y == this.y && rect.width == this.width 
      && rect.height == this.height;
  }

   /**
   *  Sets the y-axis coordinate of the top edge of this FloatRect.
   *     
   *  @param value Top left side y coordinate.
   *   
   */
  public final void setY(float value) {
    this.y = value;
  }

  /**
   *  Returns a hash code for this FloatRect structure.
   *  
   *  @return Hash code for current FloatRect object.
   *   
   */
  @Override 
  public int hashCode() {
    // Each float is cut to a long before mixing, so fractions are lost. For example, x=1.2 and
    // x=1.7 hash alike. Values that are equal under equals always give the same hash.
    long x = (long) this.x;
    float y = this.y;
    float width = this.width;
    float height = this.height;
    return (int)(x ^ ((long) y << 13 | (long) y >> 19) 
      ^ ((long) width << 26 | (long) width >> 6) 
      ^ ((long) height << 7 | (long) height >> 25));
  }

  /**
   *  Converts the attributes of this FloatRect to a human readable string.
   *  
   *  @return 
   *    String that represents this FloatRect.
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
    return this.copy();
  }

  @Override
  public void assign(Object obj) {
    // Values go from this rect into obj. A non-FloatRect argument throws ClassCastException.
    copyTo((FloatRect)obj);
  }

  /**
   *  Determines whether the specified point is within its bounds.
   *    The left and top edges are included, the right and bottom edges are not.
   *    
   *  @param x Horizontal coordinate.
   *  @param y Vertical coordinate.
   *  @return 
   *    true if the specified point is within the FloatRect structure; otherwise, false.
   */
  public final boolean containsPoint(float x, float y) {
    // Left and top are inclusive while right and bottom are exclusive, so adjacent rects never
    // both contain a point on their shared edge.
    return this.x <= x && x < this.x + this.width && this.y <= y 
      && y < this.y + this.height;
  }

  /**
   *  Gets the y-axis coordinate of the bottom of this FloatRect.
   *     
   *  @return Bottom right corner coordinate.
   *   
   */
  public final float bottom() {
    return this.y + this.height;
  }

    // Other names callers use for the members above.

    public float getX() {
        return x();
    }

    public float getY() {
        return y();
    }

    public float getWidth() {
        return width();
    }

    public float getHeight() {
        return height();
    }

    public float getLeft() {
        return left();
    }

    public float getTop() {
        return top();
    }

    public float getRight() {
        return right();
    }

    public float getBottom() {
        return bottom();
    }

    public FloatPoint getLocation() {
        return location();
    }

    public FloatPoint origin() {
        return location();
    }

    public FloatRect cloneRect() {
        return copy();
    }

  public static FloatRect getEmpty() {
    return empty();
  }

  public static FloatRect fromLeftTopRightBottom(float left, float top, float right, float bottom) {
    return fromCorners(left, top, right, bottom);
  }
}
