/*
 * Draws a rasterized source image through a set of destination points, together with the matrix
 * rectangle and a sample count. applyRaster rasterizes the source and picks one of two drawImage
 * overloads depending on whether a kernel is set. It then disposes the encoder. Each field is set
 * on its own through a setter, and nothing here checks that vertices or source are present before
 * drawing.
 */
package app.render.effects;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.PairAdjuster;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.pdf.graph.SignatureUtil;
import doc.render.convert.ImageConverter;
import doc.render.convert.PointConverter;
import app.core.lib.imaging.render.graphics.convert.RectConverter;

public class FilterEffect extends BaseEffect {
  /**
   * Written only through copyTo in setMatrix, so this field holds the same rectangle object for
   * the effect's lifetime.
   */
  private FloatRect matrix = new FloatRect();
  private FloatPoint[] vertices;
  private RasterImage source;
  /**
   * Defaults to zero and is passed unchanged to both drawImage calls, with no range check.
   */
  private int samples;
  private PairAdjuster kernel;

  @Override
  protected final void applyRaster(RasterImageBase dummy, Bitmap2 unused, GraphicsContext gc) {
    ImageEncoder encoder = ImageConverter.rasterize(this.source);
    try {
      // With no kernel, the four-argument overload is used. When a kernel is set, its color space
      // from getColorSpace is added as a fifth argument, and all other arguments stay the same.
      if (this.kernel == null) {
        gc.drawImage(
            encoder,
            PointConverter.toPoints(this.vertices),
            RectConverter.toFloatRect(this.matrix),
            this.samples);
      } else {
        gc.drawImage(
            encoder,
            PointConverter.toPoints(this.vertices),
            RectConverter.toFloatRect(this.matrix),
            this.samples,
            SignatureUtil.getColorSpace(this.kernel));
      }
    } finally {
      // Runs after either branch and also when drawImage throws.
      encoder.dispose();
    }
  }

  public void setKernel(PairAdjuster kernel) {
    this.kernel = kernel;
  }

  public void setMatrix(FloatRect value) {
    value.copyTo(this.matrix);
  }

  public void setVertices(FloatPoint[] vertices) {
    this.vertices = vertices;
  }

  public FloatRect getMatrix() {
    return this.matrix;
  }

  public FloatPoint[] getVertices() {
    return this.vertices;
  }

  public RasterImage getSource() {
    return this.source;
  }

  public void setSource(RasterImage source) {
    this.source = source;
  }

  public void setSamples(int samples) {
    this.samples = samples;
  }

  public PairAdjuster getKernel() {
    return this.kernel;
  }

  public int getSamples() {
    return this.samples;
  }
}
