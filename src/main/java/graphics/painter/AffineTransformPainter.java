/*
 * Draws a custom cap by sending the cap style's fill path into the caller's sink, rotated and
 * scaled toward the cap direction and moved to the cap point.
 */
package graphics.painter;

import a.a.a.x5.b.a.paint2.ShapeStyle;
import app.stroke.WidthResolver;
import geometry.path.PathEmitter;
import geometry.path.PathSegment;
import geometry.path.PathSink;

import java.awt.geom.AffineTransform;

public class AffineTransformPainter extends AbstractPainter {
   private final WidthResolver transformer;

   public AffineTransformPainter(AffineTransform transform, PathSegment context) {
      super(context);
      this.transformer = new WidthResolver(transform, context);
   }


   @Override
   protected final void drawWithOffset(PathSink sink, ShapeStyle shapes, float dx, float dy, float px, float py) {
      float factor = transformer.widthFor(shapes);

      // The width factor from WidthResolver scales the direction and so sets the size of the cap.
      PathEmitter.emitShape(shapes.getFillPath(), new AffineTransformSink(this, sink, dx, factor * px, factor * py, dy));
   }
}
