/*
 * Holds the rendering settings shared by the effects and routes renderSurface to the raster hook.
 * renderSurface coerces the target to RasterImageBase; if that gives a value it calls the
 * subclass's applyRaster with the surface, mode and context, and otherwise it throws. The
 * transform, clip path and four integer modes are stored exactly as given and are only read back
 * by the accessors. renderSurface never consults them.
 */
package app.render.effects;

import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.geometry.util.ImageProcessor;
import app.imaging.PathGeometry;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.Transform2D;
import xmp.error.XmpRuntimeException;

public abstract class BaseEffect implements ImageProcessor {
  private Transform2D geometryTransform;
  private PathGeometry clipPath;
  /**
   * The four integer settings start at zero, and their setters store any value without a range
   * check.
   */
  private int compositingQuality = 0;
  private int interpolationMode = 0;
  private int smoothingMode = 0;
  private int textRenderingHint = 0;

  @Override
  public int getCompositingQuality() {
    return this.compositingQuality;
  }

  @Override
  public void setSmoothingMode(int smoothingMode) {
    this.smoothingMode = smoothingMode;
  }

  @Override
  public void renderSurface(RasterImage target, Bitmap2 mode, GraphicsContext gc) {
    // A null result from coerce is the only case that reaches the exception, so a surface of any
    // other type must coerce to RasterImageBase to be drawn.
    RasterImageBase surface = ValueConverter.coerce(target, RasterImageBase.class);
    if (surface != null) {
      applyRaster(surface, mode, gc);
      return;
    }
    throw new XmpRuntimeException("Cannot apply effect to non raster images.");
  }

  @Override
  public int getInterpolationMode() {
    return this.interpolationMode;
  }

  @Override
  public int getTextRenderingHint() {
    return this.textRenderingHint;
  }

  @Override
  public PathGeometry getClipPath() {
    return this.clipPath;
  }

  @Override
  public void setCompositingQuality(int compositingQuality) {
    this.compositingQuality = compositingQuality;
  }

  /**
   * Subclasses do their drawing here. renderSurface makes one call per render, and always with a
   * non-null surface.
   */
  protected abstract void applyRaster(RasterImageBase surface, Bitmap2 mode, GraphicsContext gc);

  @Override
  public void setTextRenderingHint(int textRenderingHint) {
    this.textRenderingHint = textRenderingHint;
  }

  @Override
  public void setInterpolationMode(int interpolationMode) {
    this.interpolationMode = interpolationMode;
  }

  @Override
  public void setClipPath(PathGeometry clipPath) {
    this.clipPath = clipPath;
  }

  @Override
  public void setGeometryTransform(Transform2D geometryTransform) {
    this.geometryTransform = geometryTransform;
  }

  @Override
  public Transform2D getGeometryTransform() {
    return this.geometryTransform;
  }

  @Override
  public int getSmoothingMode() {
    return this.smoothingMode;
  }
}
