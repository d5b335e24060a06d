/*
 * Strokes the outline of the polygon through the stored points with the pen from PaintEffect. The
 * array is kept by reference, so changes made after setPoints appear at the next draw.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public class PointsEffect extends PaintEffect {
  private FloatPoint[] points;

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.drawPolygon(pen, PointConverter.toPoints(this.points));
  }

  public void setPoints(FloatPoint[] points) {
    this.points = points;
  }

  public FloatPoint[] getPoints() {
    return this.points;
  }
}
