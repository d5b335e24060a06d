/*
 * Keeps a direction scaled to length 1: normalize divides both parts by the Euclidean length, so
 * (3, 4) becomes (0.6, 0.8), and (0, 0) gives NaN in both.
 */
package font.table;

import app.convert.MathUtils;

final class UnitVector {
   private double x;
   private double y;

   public final double getX() {
      return this.x;
   }

   public final double getY() {
      return this.y;
   }

   public final void normalize(double dx, double dy) {
      double[] xHolder = new double[]{this.x};
      double[] yHolder = new double[]{this.y};
      double length = MathUtils.sqrt(dx * dx + dy * dy);
      xHolder[0] = dx / length;
      yHolder[0] = dy / length;
      this.x = xHolder[0];
      this.y = yHolder[0];
   }

   /** Points the vector along (dx, dy): normalize. */
   public final void set(double dx, double dy) {
      normalize(dx, dy);
   }
}
