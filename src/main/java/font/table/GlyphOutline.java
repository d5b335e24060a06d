/*
 * Turns a glyph's quadratic outline, stored as point arrays with on-curve flags and contour end
 * indices, into a list of path items, and gives a deep copy through getValue2. newResult walks
 * each contour from one past the previous end to its own end, adds a start item, adds a line item
 * for each on-curve point, and turns each run of off-curve points into one or more cubic items
 * whose control points are derived from the quadratic ones. Each contour ends with an item back at
 * its start. The arrays must be filled before newResult or getValue2 is called, since create
 * leaves them null.
 */
package font.table;

import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.ValueSupplier;

final class GlyphOutline extends ResultFactory implements ValueSupplier {
   public int version;
   public int[] contourEnds;
   public byte[] flags;
   public int pointCount;
   public double[] xs;
   public double[] ys;
   public boolean[] onCurve;
   public boolean[] endFlags;
   public byte[] instructions;

   private GlyphOutline() {
   }

   /**
    * All arrays have length zero, so newResult adds only what the base result holds.
    */
   public static GlyphOutline createEmpty() {
      GlyphOutline outline = new GlyphOutline();
      outline.version = 0;
      outline.contourEnds = new int[0];
      outline.flags = new byte[0];
      outline.pointCount = 0;
      outline.xs = new double[0];
      outline.ys = new double[0];
      outline.onCurve = new boolean[0];
      outline.endFlags = new boolean[0];
      outline.instructions = new byte[0];
      return outline;
   }

   /**
    * Leaves every field at its default, with all arrays null.
    */
   public static GlyphOutline create() {
      return new GlyphOutline();
   }

   @Override
   public final ContextHolder newResult() {
      ContextHolder result = super.newResult();

      // only the on-curve bit of each flag is kept
      for(int index = 0; index < this.pointCount; ++index) {
         byte[] pointFlags = this.flags;
         // The masked value is stored back into this.flags, so the outline's own flags change; a
         // second call finds them already masked.
         pointFlags[index] = (byte)(1 & pointFlags[index]);
      }

      // Index of the last point of the previous contour; -1 makes the first contour start at point
      // 0.
      int previousEnd = -1;

      for(int contour = 0; contour < this.contourEnds.length; ++contour) {
         int start = previousEnd + 1;
         double startX = 0.0D;
         double startY = 0.0D;
         int point = start;
         boolean started = false;

         // Contour ends are read as unsigned 16-bit indices, and the end point itself is included.
         while(point <= (this.contourEnds[contour] & '\uffff')) {
            if(point == start && !started) {
               // When the first point is off-curve but the last is on-curve, the contour starts at
               // its last point and point is stepped back, so the first point is handled again as
               // off-curve in the next pass.
               if((this.flags[point] & 255 & 1) == 0 && (this.flags[this.contourEnds[contour] & '\uffff'] & 255 & 1) != 0) {
                  startX = this.xs[this.contourEnds[contour] & '\uffff'];
                  startY = this.ys[this.contourEnds[contour] & '\uffff'];
                  result.getContext().add(new MutablePoint2(startX, startY));
                  --point;
               } else {
                  startX = this.xs[point];
                  startY = this.ys[point];
                  result.getContext().add(new MutablePoint2(startX, startY));
               }

               started = true;
            } else if((this.flags[point] & 255 & 1) == 0) {
               // previous is the point before the off-curve run; when the run begins at the
               // contour start it wraps to the contour's last point.
               int last = point - 1;
               int previous;
               if(last == previousEnd) {
                  previous = this.contourEnds[contour] & '\uffff';
               } else {
                  previous = last;
               }

               // count the off-curve points up to the next on-curve point, wrapping to the contour start
               int offCount = 0;
               int next;
               // The loop leaves point at next, or one past the contour end when it wrapped, so
               // the ++point at the bottom of the outer loop moves past the on-curve point that
               // ends the curve.
               while(true) {
                  if(point == (this.contourEnds[contour] & '\uffff') + 1) {
                     next = start;
                     break;
                  }

                  if((this.flags[point] & 255 & 1) != 0) {
                     next = point;
                     break;
                  }

                  ++point;
                  ++offCount;
               }

               if(offCount == 0) {
                  double endX = this.xs[next];
                  double endY = this.ys[next];
                  result.getContext().add(new MutablePoint(endX, endY));
               } else {
                  switch(offCount) {
                  // One off-curve point q between previous p and next n gives controls (p + 2q)/3
                  // and (2q + n)/3; for p (0, 0), q (3, 3), n (6, 0) that is (2, 2) and (4, 2),
                  // ending at (6, 0).
                  case 1: {
                     double endX = this.xs[next];
                     double endY = this.ys[next];
                     ++last;
                     result.getContext().add(new AffineMatrix((this.xs[previous] + this.xs[last] * 2.0D) / 3.0D, (this.ys[previous] + this.ys[last] * 2.0D) / 3.0D, (this.xs[last] * 2.0D + this.xs[next]) / 3.0D, (this.ys[last] * 2.0D + this.ys[next]) / 3.0D, endX, endY));
                     break;
                  }
                  // Two off-curve points q1, q2 become one cubic with controls (4*q1 - p)/3 and
                  // (4*q2 - n)/3, ending at n.
                  case 2: {
                     int first = last + 1;
                     last += 2;
                     result.getContext().add(new AffineMatrix((-this.xs[previous] + this.xs[first] * 4.0D) / 3.0D, (-this.ys[previous] + this.ys[first] * 4.0D) / 3.0D, (this.xs[last] * 4.0D - this.xs[next]) / 3.0D, (this.ys[last] * 4.0D - this.ys[next]) / 3.0D, this.xs[next], this.ys[next]));
                     break;
                  }
                  // Three off-curve points q1, q2, q3 give three cubics joined at the midpoints of
                  // q1-q2 and q2-q3, the first starting from previous and the last ending at next.
                  case 3: {
                     int first = last + 1;
                     int second = last + 2;
                     result.getContext().add(new AffineMatrix((this.xs[previous] + this.xs[first] * 2.0D) / 3.0D, (this.ys[previous] + this.ys[first] * 2.0D) / 3.0D, (this.xs[first] * 5.0D + this.xs[second]) / 6.0D, (this.ys[first] * 5.0D + this.ys[second]) / 6.0D, (this.xs[first] + this.xs[second]) / 2.0D, (this.ys[first] + this.ys[second]) / 2.0D));
                     last += 3;
                     result.getContext().add(new AffineMatrix((this.xs[first] + this.xs[second] * 5.0D) / 6.0D, (this.ys[first] + this.ys[second] * 5.0D) / 6.0D, (this.xs[second] * 5.0D + this.xs[last]) / 6.0D, (this.ys[second] * 5.0D + this.ys[last]) / 6.0D, (this.xs[last] + this.xs[second]) / 2.0D, (this.ys[last] + this.ys[second]) / 2.0D));
                     double endX = this.xs[next];
                     double endY = this.ys[next];
                     result.getContext().add(new AffineMatrix((this.xs[second] + this.xs[last] * 5.0D) / 6.0D, (this.ys[second] + this.ys[last] * 5.0D) / 6.0D, (this.xs[last] * 2.0D + this.xs[next]) / 3.0D, (this.ys[last] * 2.0D + this.ys[next]) / 3.0D, endX, endY));
                     break;
                  }
                  // Four or more off-curve points: lastOff is the run's last off-curve index, the
                  // first cubic ends at the midpoint of the first two, the loop adds one cubic per
                  // inner off-curve point between neighbouring midpoints, and the last cubic ends
                  // at next.
                  default: {
                     int lastOff = offCount + last;
                     int first = last + 1;
                     last += 2;
                     result.getContext().add(new AffineMatrix((this.xs[previous] + this.xs[first] * 2.0D) / 3.0D, (this.ys[previous] + this.ys[first] * 2.0D) / 3.0D, (this.xs[first] * 5.0D + this.xs[last]) / 6.0D, (this.ys[first] * 5.0D + this.ys[last]) / 6.0D, (this.xs[first] + this.xs[last]) / 2.0D, (this.ys[first] + this.ys[last]) / 2.0D));

                     int beforeLast = lastOff - 1;
                     while(last <= beforeLast) {
                        int following = last + 1;
                        int preceding = last - 1;
                        result.getContext().add(new AffineMatrix((this.xs[preceding] + this.xs[last] * 5.0D) / 6.0D, (this.ys[preceding] + this.ys[last] * 5.0D) / 6.0D, (this.xs[last] * 5.0D + this.xs[following]) / 6.0D, (this.ys[last] * 5.0D + this.ys[following]) / 6.0D, (this.xs[last] + this.xs[following]) / 2.0D, (this.ys[last] + this.ys[following]) / 2.0D));
                        last = following;
                     }

                     double endX = this.xs[next];
                     double endY = this.ys[next];
                     result.getContext().add(new AffineMatrix((this.xs[beforeLast] + this.xs[lastOff] * 5.0D) / 6.0D, (this.ys[beforeLast] + this.ys[lastOff] * 5.0D) / 6.0D, (this.xs[lastOff] * 2.0D + this.xs[next]) / 3.0D, (this.ys[lastOff] * 2.0D + this.ys[next]) / 3.0D, endX, endY));
                  }
                  }
               }
            } else {
               double pointX = this.xs[point];
               double pointY = this.ys[point];
               result.getContext().add(new MutablePoint(pointX, pointY));
            }

            ++point;
         }

         previousEnd = this.contourEnds[contour] & '\uffff';
         // Each contour is closed with an item at the start coordinates chosen when the contour
         // began.
         result.getContext().add(new MutablePoint2D(startX, startY));
      }

      return result;
   }

   @Override
   public final Object getValue2() {
      // Every array is newly allocated for the copy; instructions is copied only when non-null and
      // otherwise stays null, while the other arrays must be non-null or .length throws.
      GlyphOutline copy = new GlyphOutline();
      copy.contourEnds = new int[this.contourEnds.length];
      copy.flags = new byte[this.flags.length];
      copy.xs = new double[this.xs.length];
      copy.ys = new double[this.ys.length];
      if(this.instructions != null) {
         copy.instructions = new byte[this.instructions.length];
         ArrayCopy.copy(ArrayView.wrap(this.instructions), 0, ArrayView.wrap(copy.instructions), 0, this.instructions.length);
      }

      copy.onCurve = new boolean[this.onCurve.length];
      copy.endFlags = new boolean[this.endFlags.length];
      // The count here is the element count times 4, and times 8 for the double arrays, matching
      // each array's size in bytes, while byte and boolean arrays pass their length.
      ArrayCopy.copy(ArrayView.wrap(this.contourEnds), 0, ArrayView.wrap(copy.contourEnds), 0, this.contourEnds.length << 2);
      ArrayCopy.copy(ArrayView.wrap(this.flags), 0, ArrayView.wrap(copy.flags), 0, this.flags.length);
      ArrayCopy.copy(ArrayView.wrap(this.xs), 0, ArrayView.wrap(copy.xs), 0, this.xs.length << 3);
      ArrayCopy.copy(ArrayView.wrap(this.ys), 0, ArrayView.wrap(copy.ys), 0, this.ys.length << 3);
      ArrayCopy.copy(ArrayView.wrap(this.onCurve), 0, ArrayView.wrap(copy.onCurve), 0, this.onCurve.length);
      ArrayCopy.copy(ArrayView.wrap(this.endFlags), 0, ArrayView.wrap(copy.endFlags), 0, this.endFlags.length);
      copy.pointCount = this.pointCount;
      copy.version = this.version;
      return copy;
   }
}
