/*
 * Mutable pair of int coordinates with copying, in-place addition, conversion to and from
 * FloatPoint, equality and hashing.
 */
package app.imaging;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.numeric.FixedPointMath;
import app.fax.tasks.Annotation2;

@Annotation2
public class IntPoint extends BaseHolder<IntPoint>
{
   private static final IntPoint ZERO;
   private int x;
   private int y;

   public IntPoint() {
      super();
   }

   public IntPoint(int x, int y) {
      super();
      this.x = x;
      this.y = y;
   }

   public static IntPoint zero() {
      // Returns a copy, so the shared zero point stays unchanged.
      return ZERO.copy();
   }

   public static boolean isNotEqual(IntPoint first, IntPoint second) {
      return !(first.x == second.x && first.y == second.y);
   }

   public static IntPoint fromFloat(FloatPoint point) {
      // Each coordinate goes through FixedPointMath.roundHalfEvenFloat rather than a plain cast.
      return new IntPoint(FixedPointMath.roundHalfEvenFloat(point.getX()), FixedPointMath.roundHalfEvenFloat(point.getY()));
   }

   public static FloatPoint toFloat(IntPoint point) {
      // Ints beyond 2^24 in magnitude may lose precision as floats.
      return new FloatPoint(point.x, point.y);
   }

   public final boolean isZero() {
      return this.x == 0 && this.y == 0;
   }

   public final IntPoint copy() {
      IntPoint result = new IntPoint();
      this.copyTo(result);
      return result;
   }

   /**
    * Changes this point in place; the sums wrap on int overflow.
    */
   public final void add(IntPoint other) {
      int dx = other.x;
      int dy = other.y;
      this.x += dx;
      this.y += dy;
   }

   public final void copyTo(IntPoint target) {
      target.x = this.x;
      target.y = this.y;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setY(int y) {
      this.y = y;
   }

   @Override
   public boolean equals(Object other) {
      if(!ValueConverter.isInstanceOfType(other, IntPoint.class)) {
         return false;
      } else {
         IntPoint point = ValueConverter.castNonNull(other, IntPoint.class);
         // Unlike FloatPoint.equals, this checks no type beyond the instance test.
         return point.x == this.x && point.y == this.y;
      }
   }

   @Override
   public int hashCode() {
      // XOR of the coordinates, so (3, 5) and (5, 3) both hash to 6, and any point with x == y
      // hashes to 0.
      return this.x ^ this.y;
   }

   @Override
   public String toString() {
      // Formats with the current locale.
      return StringUtils2.format(Locale2.current(), "{{X={0}, Y={1}}}", this.x, this.y);
   }

   @Override
   public Object deepClone() {
      return this.copy();
   }

   @Override
   public void assign(Object source) {
      this.copyTo((IntPoint)source);
   }

   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   static {
      ZERO = new IntPoint();
   }
}
