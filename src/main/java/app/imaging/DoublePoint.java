package app.imaging;

/**
 * Represents an (x, y) coordinate pair of floating point numbers.
 */
public final class DoublePoint {
   /**
    * The point is mutable: the setters change it in place. The no-argument constructor leaves both
    * coordinates at 0.0.
    */
   private double x;
   private double y;

   /**
    * Initializes a new instance of the {@link DoublePoint} class.
    */
   public DoublePoint() {
   }

   /**
    * Initializes a new instance of the {@link DoublePoint} class.
    *
    * @param x A double-precision floating-point value that represents the x coordinate of the new {@link DoublePoint} instance.
    * @param y A double-precision floating-point value that represents the y coordinate of the new {@link DoublePoint} instance.
    */
   public DoublePoint(double x, double y) {
      // No validation is done; NaN and infinities are stored as given.
      this.x = x;
      this.y = y;
   }

   /**
    * Gets the x coordinate of this {@link DoublePoint} instance.
    *
    * @return A double-precision floating-point number that represents the x coordinate of this {@link DoublePoint} instance.
    */
   public final double getX() {
      return this.x;
   }

   /**
    * Gets the y coordinate of this {@link DoublePoint} instance.
    *
    * @return A double-precision floating-point number that represents the y coordinate of this {@link DoublePoint} instance.
    */
   public final double getY() {
      return this.y;
   }

   /**
    * Sets the x coordinate of this {@link DoublePoint} instance.
    *
    * @param x A double-precision floating-point value that represents the x coordinate of this {@link DoublePoint} instance.
    */
   public final void setX(double x) {
      this.x = x;
   }

   /**
    * Sets the y coordinate of this {@link DoublePoint} instance.
    *
    * @param y A double-precision floating-point value that represents the y coordinate of this {@link DoublePoint} instance.
    */
   public final void setY(double y) {
      this.y = y;
   }
}
