/*
 * Fills an ellipse bounded by the stored rectangle with the tint from ShapeEffect.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.FloatRect;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class MaskEffect extends ShapeEffect {
  private FloatRect matrix = new FloatRect();

  @Override
  protected final void drawTo(GraphicsContext gc, AbstractPaint tint) {
    gc.fillEllipse(tint, RectConverter.toFloatRect(this.matrix));
  }

  public void setMatrix(FloatRect value) {
    // Copies into the held rectangle rather than storing the argument, so getMatrix always returns
    // the same object.
    value.copyTo(this.matrix);
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }
}
