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

/**
 * Holds the shared ImageProcessor settings as plain fields. The numeric ones start at 0, and
 * drawing is left to applyRaster.
 */
public abstract class BaseEffect implements ImageProcessor {
  private Transform2D sink;
  private PathGeometry fill;
  private int layer = 0;
  private int radius = 0;
  private int quality = 0;
  private int inset = 0;

  @Override
  public int getWidth() {
    return this.layer;
  }

  @Override
  public void setWidth(int quality) {
    this.quality = quality;
  }

  @Override
  public void renderSurface(RasterImage target, Bitmap2 mode, GraphicsContext gc) {
    // Only targets that coerce to RasterImageBase reach applyRaster. When coerce yields null, an
    // XmpRuntimeException is thrown instead.
    RasterImageBase surface = ValueConverter.coerce(target, RasterImageBase.class);
    if (surface != null) {
      applyRaster(surface, mode, gc);
      return;
    }
    throw new XmpRuntimeException("Cannot apply effect to non raster images.");
  }

  @Override
  public int getHeight() {
    return this.radius;
  }

  @Override
  public int getDepth() {
    return this.inset;
  }

  @Override
  public PathGeometry getBuffer() {
    return this.fill;
  }

  @Override
  public void setDepth(int layer) {
    this.layer = layer;
  }

  protected abstract void applyRaster(RasterImageBase surface, Bitmap2 mode, GraphicsContext gc);

  @Override
  public void setHeight(int inset) {
    this.inset = inset;
  }

  @Override
  public void setOffset(int radius) {
    this.radius = radius;
  }

  @Override
  public void setBuffer(PathGeometry fill) {
    this.fill = fill;
  }

  @Override
  public void setFormat(Transform2D sink) {
    this.sink = sink;
  }

  @Override
  public Transform2D getFormatInfo() {
    return this.sink;
  }

  @Override
  public int getOffset() {
    return this.quality;
  }

  /**
   * The four bounds the effect serializer writes, in left, top, right, bottom order: the four int
   * properties in the order the class declares them (layer, radius, quality, inset).
   */
  public int getLeft() {
    return getWidth();
  }

  public void setLeft(int value) {
    setDepth(value);
  }

  public int getTop() {
    return getHeight();
  }

  public void setTop(int value) {
    setOffset(value);
  }

  public int getRight() {
    return getOffset();
  }

  public void setRight(int value) {
    setWidth(value);
  }

  public int getBottom() {
    return getDepth();
  }

  public void setBottom(int value) {
    setHeight(value);
  }

  /** The effect's path (its buffer). */
  public PathGeometry getPath() {
    return getBuffer();
  }

  public void setPath(PathGeometry value) {
    setBuffer(value);
  }

  /** The geometry transform (the format transform). */
  public Transform2D getGeometryTransform() {
    return getFormatInfo();
  }

  public void setGeometryTransform(Transform2D value) {
    setFormat(value);
  }
}
