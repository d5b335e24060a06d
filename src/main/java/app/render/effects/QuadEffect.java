package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public class QuadEffect extends PaintEffect {
  private FloatPoint pointA = new FloatPoint();
  private FloatPoint pointB = new FloatPoint();
  private FloatPoint pointC = new FloatPoint();
  private FloatPoint pointD = new FloatPoint();

  /**
   * The four points are set independently. B is passed last, after C and D, so its letter does not
   * match its argument position.
   */
  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    // Points are passed in the order A, C, D, B
    gc.drawBezier(
        pen,
        PointConverter.toPoint(this.pointA),
        PointConverter.toPoint(this.pointC),
        PointConverter.toPoint(this.pointD),
        PointConverter.toPoint(this.pointB));
  }

  public void setPointA(FloatPoint value) {
    value.copyTo(this.pointA);
  }

  public FloatPoint getPointB() {
    return this.pointB;
  }

  public FloatPoint getPointC() {
    return this.pointC;
  }

  public FloatPoint getPointD() {
    return this.pointD;
  }

  public void setPointB(FloatPoint value) {
    value.copyTo(this.pointB);
  }

  public void setPointC(FloatPoint value) {
    value.copyTo(this.pointC);
  }

  public void setPointD(FloatPoint value) {
    value.copyTo(this.pointD);
  }

  public FloatPoint getPointA() {
    return this.pointA;
  }
}
