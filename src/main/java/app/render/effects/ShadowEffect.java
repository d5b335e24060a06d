/*
 * Draws a rasterized source image with the shadow rectangle passed first and the matrix rectangle
 * second, plus a spread value. applyRaster either passes both float rectangles directly, or, when
 * a kernel is set, rounds both to integers and uses the overload that also takes the kernel's
 * color space. The encoder is disposed in both branches. ClearEffect and FillEffect override
 * applyRaster and read only the source and shadow matrix.
 */
package app.render.effects;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import a.a.a.x5.b.a.paint.IntRect;
import app.imaging.FloatRect;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.pdf.graph.SignatureUtil;
import doc.render.convert.ImageConverter;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class ShadowEffect extends BaseEffect {
  private FloatRect matrix = new FloatRect();
  /**
   * Written only through copyTo, so the object returned by getShadowMatrix stays the one held here
   * and reflects later setter calls.
   */
  private FloatRect shadowMatrix = new FloatRect();
  private RasterImage source;
  private PairAdjuster kernel;
  /**
   * Defaults to zero and is passed unchanged in both branches of applyRaster.
   */
  private int spread;

  @Override
  protected void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    ImageEncoder encoder = ImageConverter.rasterize(this.source);
    try {
      if (this.kernel == null) {
        gc.drawImage(
            encoder,
            RectConverter.toFloatRect(this.shadowMatrix),
            RectConverter.toFloatRect(this.matrix),
            this.spread);
      } else {
        // Both rectangles are rounded to whole pixels
        int sx = ValueConverter.doubleToInt(this.shadowMatrix.x() + 0.5);
        // Adding 0.5 before conversion rounds to the nearest integer when doubleToInt truncates.
        // For example, y = 3.4 gives 3.9 and then 3, while y = 3.6 gives 4.1 and then 4.
        int sy = ValueConverter.doubleToInt(this.shadowMatrix.y() + 0.5);
        int sw = ValueConverter.doubleToInt(this.shadowMatrix.width() + 0.5);
        int sh = ValueConverter.doubleToInt(this.shadowMatrix.height() + 0.5);
        IntRect src = new IntRect(sx, sy, sw, sh);
        // Destination values are rounded separately from the source, and width and height are each
        // rounded on their own rather than from rounded edges.
        int dx = ValueConverter.doubleToInt(this.matrix.x() + 0.5);
        int dy = ValueConverter.doubleToInt(this.matrix.y() + 0.5);
        int dw = ValueConverter.doubleToInt(this.matrix.width() + 0.5);
        int dh = ValueConverter.doubleToInt(this.matrix.height() + 0.5);
        // The spread and the kernel's color space follow the source rectangle and the four
        // destination integers.
        gc.drawImage(encoder, src, dx, dy, dw, dh, this.spread, SignatureUtil.getColorSpace(this.kernel));
      }
    } finally {
      encoder.dispose();
    }
  }

  public void setKernel(PairAdjuster kernel) {
    this.kernel = kernel;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }

  public FloatRect getShadowMatrix() {
    return this.shadowMatrix;
  }

  public RasterImage getSource() {
    return this.source;
  }

  public void setSource(RasterImage source) {
    this.source = source;
  }

  public void setShadowMatrix(FloatRect value) {
    value.copyTo(this.shadowMatrix);
  }

  public void setSpread(int spread) {
    this.spread = spread;
  }

  public PairAdjuster getKernel() {
    return this.kernel;
  }

  public int getSpread() {
    return this.spread;
  }
}
