/*
 * Draws a custom cap from its style's stroke path. The path is mapped to the cap point through a
 * RecordingTransformSink and recorded as a shape. That shape is stroked by ShapeStroker with a pen
 * built from the style and the original pen's brush, and every resulting bundle's outline, clip
 * and bounds are emitted into the caller's sink. context2 is a copy of the stroke context made
 * once in the constructor and reconfigured on each call.
 */
package graphics.painter;

import a.a.a.x5.b.a.paint.Pen;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import app.stroke.WidthResolver;
import geometry.path.GeneralPathSink;
import geometry.path.PathEmitter;
import geometry.path.PathSegment;
import geometry.path.PathSink;
import geometry.path.ShapeStroker;
import geometry.path.StrokeContext;
import shape.ShapeBundle;

import java.awt.geom.AffineTransform;

public class ShadowPainter extends AbstractPainter {
   private final StrokeContext context2;
   private final WidthResolver transformer;

   public ShadowPainter(StrokeContext context) {
      super(context.getSegment());
      this.context2 = new StrokeContext(context);
      this.transformer = new WidthResolver(context.getTransform(), context.getSegment());
   }

   @Override
   protected final void drawWithOffset(PathSink sink, ShapeStyle shapes, float dx, float dy, float px, float py) {
      Pen pen = new Pen(context.getPen().getBrush());
      AffineTransform matrix = context.getPen().getTransform().getTransform();
      double t = Math.abs(matrix.getScaleX());
      double u = Math.abs(matrix.getScaleY());
      double v = Math.abs(matrix.getShearX());
      double w = Math.abs(matrix.getShearY());
      // Keeps only the size of each scale term and turns any below 1 into its reciprocal, so both
      // factors are at least 1: scaleX 0.5 becomes 2, while scaleX 3 stays 3.
      matrix = new AffineTransform(t >= 1 ? t : 1 / t, 0, 0, u >= 1 ? u : 1 / u, 0, 0);
      pen.setTransform(AffineMatrix.wrap(matrix));

      // The width comes from the stroke width times the style's width scale only when neither
      // scale was below 1; otherwise the new Pen keeps the width it was created with.
      if (t >= 1 && u >= 1) pen.setWidth(context.getStrokeWidth() * shapes.getWidthScale());

      pen.setLineJoin(shapes.getStrokeJoin());

      int[] sl, el;
      sl = new int[1];
      el = new int[1];

      // getStrokeCaps fills the one-element arrays with the start and end caps.
      shapes.getStrokeCaps(sl, el);

      pen.setStartCap(sl[0]);
      pen.setEndCap(el[0]);

      // Nothing is drawn when twice the pen width falls below the stroke width.
      if (pen.getWidth() * 2 < context.getStrokeWidth()) return;

      float ppp = transformer.widthFor(shapes);

      GlyphPath path3 = shapes.getStrokePath();
      GeneralPathSink gps = new GeneralPathSink();

      PathEmitter.emitShape(path3, new RecordingTransformSink
            (this, gps, dx, ppp * px, ppp * py, dy));

      GlyphPath path2 = GlyphPath.fromShape(gps.getShape());

      // The copy gets the recorded path, an added segment carrying the new pen, an identity
      // transform and no fill, so the already-placed path is stroked as an outline.
      context2.setPath(path2);
      context2.addSegment(new PathSegment(pen, context2.getSegment().getStrokeWidth()));
      context2.setTransform(AffineMatrix.IDENTITY.getTransform());
      context2.setFill(false);

      for (ShapeBundle boundsData : new ShapeStroker(context2).getSegments().getBundles()) {
         PathEmitter.emitShape(boundsData.outline, sink);
         PathEmitter.emitShape(boundsData.clip, sink);
         PathEmitter.emitShape(boundsData.bounds, sink);
      }
   }
}
