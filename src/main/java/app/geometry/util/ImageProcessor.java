/*
 * Pairs a getter and a setter for each drawing setting with renderSurface, which draws onto a
 * target image; the interface sets no defaults or checks, so what each int code means and how the
 * settings are applied while drawing are up to each implementation.
 */
package app.geometry.util;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.PathGeometry;
import app.imaging.RasterImage;
import app.imaging.Transform2D;

/**
 * An image effect with its drawing settings (compositing quality, interpolation mode, smoothing
 * mode, text rendering hint, the clip path and the transform) that draws itself onto an image.
 */
public interface ImageProcessor {

    int getCompositingQuality();

    void setSmoothingMode(int value);

    int getInterpolationMode();

    void setTextRenderingHint(int value);

    int getSmoothingMode();

    void setInterpolationMode(int value);

    int getTextRenderingHint();

    void setCompositingQuality(int value);

    PathGeometry getClipPath();

    void setClipPath(PathGeometry value);

    Transform2D getGeometryTransform();

    void setGeometryTransform(Transform2D value);

    /** Draws the effect onto target through the graphics context. */
    void renderSurface(RasterImage target, Bitmap2 mode, GraphicsContext gc);
}
