/*
 * Draws a custom line cap at a segment's start point, taking the cap style from the pen of the
 * shared PathSegment. paintPositive uses the pen's end cap and the first corner of the margin
 * bounds as direction. paintNegative uses the start cap with that direction negated, so the shape
 * faces the other way. Both pass the start point as offset to drawWithOffset, which subclasses
 * implement.
 */
package graphics.painter;

import a.a.a.x5.b.a.path.MarginData;
import a.a.a.x5.b.a.path.Quad;
import a.a.a.x5.b.a.paint2.ShapeStyle;
import app.caps.CapPainter;
import geometry.CurveFactory.CurveSegment;
import geometry.path.PathSegment;
import geometry.path.PathSink;

public abstract class AbstractPainter implements CapPainter {
   protected final PathSegment context;

   protected AbstractPainter(PathSegment context) {
      this.context = context;
   }

   protected abstract void drawWithOffset(PathSink sink, ShapeStyle shapes, float dx, float dy, float du, float dv);

   /**
    * Together with transformY this multiplies (px, py) by the scaled rotation (a, b), then shifts
    * by the offset; with a=0, b=1 the point (1, 0) becomes (dx, dy+1).
    */
   protected static float transformX(float dx, float a, float b, float px, float py) {
      return dx + px * a - py * b;
   }

   protected static float transformY(float dy, float a, float b, float px, float py) {
      return dy + px * b + py * a;
   }

   @Override
   public void paintPositive(PathSink sink, MarginData marginData, CurveSegment startSegment) {
      ShapeStyle shapes = context.getPen().getCustomEndCap();
      float dx = marginData.start.getX();
      float dy = marginData.start.getY();
      Quad b = marginData.bounds;
      drawWithOffset(sink, shapes, dx, dy, b.x1, b.y1);
   }

   @Override
   public void paintNegative(PathSink sink, MarginData marginData, CurveSegment startSegment) {
      ShapeStyle shapes = context.getPen().getCustomStartCap();
      float dx = marginData.start.getX();
      float dy = marginData.start.getY();
      Quad b = marginData.bounds;
      drawWithOffset(sink, shapes, dx, dy, -b.x1, -b.y1);
   }
}
