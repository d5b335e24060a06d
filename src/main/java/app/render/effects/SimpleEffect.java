/*
 * Converts the stored color to a color value and passes it to the subclass's drawTo. Unlike
 * ShapeEffect and PaintEffect, nothing is disposed afterwards.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.ColorValue;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.Color2;
import app.imaging.RasterImageBase;
import app.core.lib.imaging.render.graphics.convert.ColorConverter;

public abstract class SimpleEffect extends BaseEffect {
  /**
   * Starts as a new Color2 and is filled only through copyTo, so it is never null and
   * getGraphicsState returns the held object.
   */
  private Color2 graphicsState = new Color2();

  public void setGraphicsState(Color2 value) {
    value.copyTo(this.graphicsState);
  }

  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    ColorValue tint = ColorConverter.toColorValue(this.graphicsState);
    drawTo(gc, tint);
  }

  protected abstract void drawTo(GraphicsContext gc, ColorValue tint);

  public Color2 getGraphicsState() {
    return this.graphicsState;
  }
}
