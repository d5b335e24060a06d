/*
 * Maps points the same way as AffineTransformSink but writes into a GeneralPathSink, so
 * ShadowPainter can read the mapped stroke path back as a shape with getShape.
 */
package graphics.painter;

import geometry.path.GeneralPathSink;
import geometry.path.PathSink;

final class RecordingTransformSink implements PathSink {
   private ShadowPainter painter;
   private GeneralPathSink delegate;
   private float dx;
   private float a;
   private float b;
   private float dy;

   /**
    * ShadowPainter passes its cap offset as dx and dy and the width-scaled direction as a and b,
    * in the order dx, a, b, dy.
    */
   RecordingTransformSink(ShadowPainter painter, GeneralPathSink delegate, float dx, float a, float b, float dy) {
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
    * All three points share one offset and direction, so the recorded curve is the original
    * rotated, scaled and moved as a whole.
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
    * done is not passed on; ShadowPainter calls getShape right after emitting the path.
    */
   @Override
   public final void done() {
   }
}
