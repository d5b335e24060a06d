/*
 * Draws the ShadowEffect source unscaled and clipped at the shadow rectangle rounded to integers,
 * in place of the inherited draw. The surface and mode arguments are unused.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import doc.render.convert.ImageConverter;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class FillEffect extends ShadowEffect {
  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    ImageEncoder encoder = ImageConverter.rasterize(getSource());
    try {
      // Only the inherited source and shadow matrix are read here. The plain matrix, the kernel
      // and the spread play no part in this override.
      IntRect shadow = IntRect.roundOf(getShadowMatrix());
      gc.drawImageUnscaledAndClipped(
          encoder,
          RectConverter.toIntRect(shadow));
    } finally {
      // The encoder is released even when drawImageUnscaledAndClipped throws.
      encoder.dispose();
    }
  }
}
