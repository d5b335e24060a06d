/*
 * Turns the stored scalable shape into a paint through createAnnotation and passes it to the
 * subclass's drawTo as the tint. A non-null paint is then disposed, whether drawing succeeds or
 * throws. An unset shape is passed to createAnnotation as null without a check here.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.AbstractPaint;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.RasterImageBase;
import app.imaging.ScalableElement;
import app.pdf.graph.SignatureUtil;

public abstract class ShapeEffect extends BaseEffect {
  private ScalableElement shape;

  protected abstract void drawTo(GraphicsContext gc, AbstractPaint tint);

  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    AbstractPaint tint = SignatureUtil.createAnnotation(this.shape);
    try {
      drawTo(gc, tint);
    } finally {
      if (tint != null) {
        tint.dispose();
      }
    }
  }

  public void setShape(ScalableElement shape) {
    this.shape = shape;
  }

  public ScalableElement getShape() {
    return this.shape;
  }
}
