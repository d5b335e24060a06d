/*
 * Fills the polygon through the dash points with the tint from ShapeEffect, passing the phase
 * unchanged as the third argument to fillPolygon.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.FloatPoint;
import doc.render.convert.PointConverter;

public class DashEffect extends ShapeEffect {
  /**
   * The array given to setDashes is stored by reference, so later changes to it show up at the
   * next draw.
   */
  private FloatPoint[] dashes;
  private int phase;

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    gc.fillPolygon(
        tint,
        PointConverter.toPoints(this.dashes),
        this.phase);
  }

  public void setDashes(FloatPoint[] dashes) {
    this.dashes = dashes;
  }

  public void setPhase(int phase) {
    this.phase = phase;
  }

  public FloatPoint[] getDashes() {
    return this.dashes;
  }

  public int getPhase() {
    return this.phase;
  }
}
