/*
 * Passes path commands on to a delegate sink after mapping each point with
 * AbstractPainter.transformX and transformY, using one offset (dx, dy) and one scaled direction
 * (a, b) for the whole shape.
 */
package graphics.painter;

import geometry.path.PathSink;

final class AffineTransformSink implements PathSink {
   private AffineTransformPainter painter;
   private PathSink delegate;
   private float dx;
   private float a;
   private float b;
   private float dy;

   /**
    * The arguments run dx, a, b, dy; all four are floats, so a swapped order still compiles.
    */
   AffineTransformSink(AffineTransformPainter painter, PathSink delegate, float dx, float a, float b, float dy) {
      this.painter = painter;
      this.delegate=delegate;
      this.dx=dx;
      this.a=a;
      this.b=b;
      this.dy=dy;
   }

   @Override
   public final void moveTo(float px, float py) {
      delegate.moveTo(AbstractPainter.transformX(dx, a, b, px, py), AbstractPainter.transformY(dy, a, b, px, py));
   }

   @Override
   public final void lineTo2(float px, float py) {
      delegate.lineTo2(AbstractPainter.transformX(dx, a, b, px, py), AbstractPainter.transformY(dy, a, b, px, py));
   }

   /**
    * Control points and end point are mapped alike; mapping a Bézier's control points by an affine
    * map yields the mapped curve, so curves keep their shape.
    */
   @Override
   public final void curveTo(float p1x, float p1y, float p2x, float p2y, float px, float py) {
      delegate.curveTo(AbstractPainter.transformX(dx, a, b, p1x, p1y), AbstractPainter.transformY(dy, a, b, p1x, p1y),
            AbstractPainter.transformX(dx, a, b, p2x, p2y), AbstractPainter.transformY(dy, a, b, p2x, p2y),
            AbstractPainter.transformX(dx, a, b, px, py), AbstractPainter.transformY(dy, a, b, px, py));
   }

   @Override
   public final void quadTo2(float p1x, float p1y, float px, float py) {
      delegate.quadTo2(AbstractPainter.transformX(dx, a, b, p1x, p1y), AbstractPainter.transformY(dy, a, b, p1x, p1y),
            AbstractPainter.transformX(dx, a, b, px, py), AbstractPainter.transformY(dy, a, b, px, py));
   }

   @Override
   public final void closePath() {
      delegate.closePath();
   }

   /**
    * done is not passed to the delegate.
    */
   @Override
   public final void done() {
   }
}
