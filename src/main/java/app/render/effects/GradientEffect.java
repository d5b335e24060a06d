/*
 * Strokes one straight line from the start point to the end point with the pen from PaintEffect.
 * Both points start as new FloatPoint objects that the setters copy values into, so neither field
 * is ever null.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public class GradientEffect extends PaintEffect {
  private FloatPoint startPoint = new FloatPoint();
  private FloatPoint endPoint = new FloatPoint();

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.drawLine(
        pen,
        PointConverter.toPoint(this.startPoint),
        PointConverter.toPoint(this.endPoint));
  }

  public void setStartPoint(FloatPoint value) {
    value.copyTo(this.startPoint);
  }

  public FloatPoint getEndPoint() {
    return this.endPoint;
  }

  public void setEndPoint(FloatPoint value) {
    value.copyTo(this.endPoint);
  }

  public FloatPoint getStartPoint() {
    return this.startPoint;
  }
}
