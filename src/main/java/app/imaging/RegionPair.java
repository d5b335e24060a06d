/*
 * Pair of float points. The two-argument constructor gives the pair its own new FloatPoint
 * instances and fills them through copyTo; the no-argument one leaves both null.
 */
package app.imaging;

public class RegionPair {
   private FloatPoint first;
   private FloatPoint second;

   public RegionPair() {
   }

   public RegionPair(FloatPoint first, FloatPoint second) {
      this();
      this.first = new FloatPoint();
      this.second = new FloatPoint();
      first.copyTo(this.first);
      second.copyTo(this.second);
   }

   public FloatPoint getFirst() {
      return this.first;
   }

   public FloatPoint getSecond() {
      return this.second;
   }
}
