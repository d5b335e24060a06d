/*
 * Draws the ShadowEffect source image into its shadow rectangle rounded to integers, replacing the
 * inherited two-rectangle draw. The surface and mode arguments are ignored.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import doc.render.convert.ImageConverter;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class ClearEffect extends ShadowEffect {
  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    ImageEncoder encoder = ImageConverter.rasterize(getSource());
    try {
      IntRect shadow = IntRect.roundOf(getShadowMatrix());
      gc.drawImage(
          encoder,
          RectConverter.toIntRect(shadow));
    } finally {
      // Dispose is skipped when rasterize returned null, so no second failure happens in the
      // finally block.
      if (encoder != null) {
        encoder.dispose();
      }
    }
  }
}
