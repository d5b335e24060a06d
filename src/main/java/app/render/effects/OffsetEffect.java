/*
 * Strokes the stored rectangle with the pen from PaintEffect through strokePointOffset, passing
 * both offsets unchanged.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatRect;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class OffsetEffect extends PaintEffect {
  private FloatRect matrix = new FloatRect();
  /**
   * offsetX and offsetY both start at zero and become the third and fourth arguments of
   * strokePointOffset. Nothing here limits their range.
   */
  private float offsetX;
  private float offsetY;

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.strokePointOffset(
        pen,
        RectConverter.toFloatRect(this.matrix),
        this.offsetX,
        this.offsetY);
  }

  public void setOffsetX(float offsetX) {
    this.offsetX = offsetX;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public float getOffsetX() {
    return this.offsetX;
  }

  public float getOffsetY() {
    return this.offsetY;
  }

  public void setOffsetY(float offsetY) {
    this.offsetY = offsetY;
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }
}
