/*
 * Strokes the stored rectangle with the pen from PaintEffect through strokeLineOffset, passing
 * blurX and blurY as its last two arguments.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatRect;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class StrokeEffect extends PaintEffect {
  private FloatRect matrix = new FloatRect();
  /**
   * blurX and blurY both start at zero and go to strokeLineOffset unchanged. Nothing here bounds
   * them.
   */
  private float blurX;
  private float blurY;

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.strokeLineOffset(
        pen,
        RectConverter.toFloatRect(this.matrix),
        this.blurX,
        this.blurY);
  }

  public void setBlurX(float blurX) {
    this.blurX = blurX;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public float getBlurX() {
    return this.blurX;
  }

  public float getBlurY() {
    return this.blurY;
  }

  public void setBlurY(float blurY) {
    this.blurY = blurY;
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }
}
