/*
 * Strokes a closed curve through the inherited stops with the pen from PaintEffect, passing the
 * inherited offset and a fixed last argument of zero.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import doc.render.convert.PointConverter;

public class LineEffect extends GradientStops {
  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.drawClosedCurve(
        pen,
        PointConverter.toPoints(this.getStops()),
        this.getOffset(),
        0);
  }
}
