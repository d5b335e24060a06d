/*
 * Fills a pie shape bounded by the stored rectangle with the tint from ShapeEffect, passing sigmaX
 * and sigmaY unchanged as fillPie's last two arguments.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.IntRect;
import app.imaging.FloatRect;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class ShadowBlurEffect extends ShapeEffect {
  private FloatRect matrix = new FloatRect();
  /**
   * sigmaX and sigmaY start at zero, and their setters store any value without checks.
   */
  private float sigmaX;
  private float sigmaY;

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    // The float rectangle goes through RectangleF and then IntRect.fromRectangleF before
    // drawing.
    IntRect rect = IntRect.fromRectangleF(RectConverter.toFloatRect(this.matrix));
    // fillPie receives the integer rectangle, not the float one, so fractional coordinates of the
    // stored matrix do not reach the draw as they are.
    gc.fillPie(tint, rect, this.sigmaX, this.sigmaY);
  }

  public void setSigmaX(float sigmaX) {
    this.sigmaX = sigmaX;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public float getSigmaY() {
    return this.sigmaY;
  }

  public void setSigmaY(float sigmaY) {
    this.sigmaY = sigmaY;
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }

  public float getSigmaX() {
    return this.sigmaX;
  }
}
