/*
 * Mutable pair of float coordinates with copying, equality, hashing and formatting, held as a
 * value through BaseHolder.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.calendar.Locale2;
import a.a.a.x5.b.a.convert.BaseHolder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.fax.tasks.Annotation2;

@Annotation2
public class FloatPoint extends BaseHolder<FloatPoint>
{
   private static final FloatPoint ZERO;
   private float x;
   private float y;

   public FloatPoint() {
      super();
   }

   public FloatPoint(float x, float y) {
      super();
      this.x = x;
      this.y = y;
   }

   public static FloatPoint zero() {
      // Returns a copy so callers cannot change the shared zero point.
      return ZERO.copy();
   }

   public static boolean isNotEqual(FloatPoint first, FloatPoint second) {
      // Exact float comparison; both arguments must be non-null.
      return !(first.x == second.x && first.y == second.y);
   }

   public final boolean isZero() {
      return this.x == 0.0F && this.y == 0.0F;
   }

   public final FloatPoint copy() {
      FloatPoint result = new FloatPoint();
      this.copyTo(result);
      return result;
   }

   public final void copyTo(FloatPoint target) {
      target.x = this.x;
      target.y = this.y;
   }

   public final void setX(float x) {
      this.x = x;
   }

   public final void setY(float y) {
      this.y = y;
   }

   @Override
   public boolean equals(Object other) {
      if(!ValueConverter.isInstanceOfType(other, FloatPoint.class)) {
         return false;
      } else {
         FloatPoint point = ValueConverter.castNonNull(other, FloatPoint.class);
         // The comparison is exact, so NaN coordinates never match and 0.0 matches -0.0. The types
         // that ArrayUtil.getType reports must also agree.
         return point.x == this.x && point.y == this.y && ArrayUtil.getType(point).isSameType(ArrayUtil.getType(this));
      }
   }

   @Override
   public int hashCode() {
      // Coordinates are truncated to int, x is shifted into the high half and y is masked to the
      // low 16 bits. For example, (3.7, 2.2) gives 3 << 16 | 2 = 196610. Points that differ only
      // in their fractions share a hash, which is consistent with equals.
      return (int)this.x << 16 | (int)this.y & '\uffff';
   }

   @Override
   public String toString() {
      // Formats with the current locale, so the decimal separator can vary.
      return StringUtils2.format(Locale2.current(), "{{X={0}, Y={1}}}", this.x, this.y);
   }

   @Override
   public Object deepClone() {
      return this.copy();
   }

   @Override
   public void assign(Object source) {
      this.copyTo((FloatPoint)source);
   }

   public final float getX() {
      return this.x;
   }

   public final float getY() {
      return this.y;
   }

   static {
      ZERO = new FloatPoint();
   }

    // Other names callers use for the members above.

    public FloatPoint clonePoint() {
        // Same as copy.
        return copy();
    }
}
