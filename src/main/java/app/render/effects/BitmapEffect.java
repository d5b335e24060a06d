package app.render.effects;

import app.imaging.FloatRect;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.Pen;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

/**
 * Strokes the ellipse inside the transform rectangle with the pen that PaintEffect builds.
 */
public class BitmapEffect extends PaintEffect {
  private FloatRect transform = new FloatRect();

  @Override
  protected final void drawTo(GraphicsContext gc, Pen pen) {
    gc.drawEllipse(pen, RectConverter.toFloatRect(this.transform));
  }

  /**
   * value must not be null, and the held rectangle object is never replaced.
   */
  public void setTransform(FloatRect value) {
    value.copyTo(this.transform);
  }

  public FloatRect getTransform() {
    return this.transform;
  }
}
