/*
 * Strokes the stored rectangle, rounded to integer coordinates by IntRect.roundOf, with the pen
 * that PaintEffect builds.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.imaging.FloatRect;
import app.imaging.IntRect;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class ColorFilterEffect extends PaintEffect {
  private FloatRect matrix = new FloatRect();

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.drawRectangle(pen, RectConverter.toIntRect(IntRect.roundOf(this.matrix)));
  }

  public void setMatrix(FloatRect value) {
    // The setter writes into the existing rectangle through copyTo instead of reassigning the
    // field, so getMatrix always returns the same object.
    value.copyTo(this.matrix);
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }
}
