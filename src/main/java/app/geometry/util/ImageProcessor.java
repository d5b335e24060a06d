package app.geometry.util;

import a.a.a.x5.b.a.paint.Bitmap2;
import a.a.a.x5.b.a.paint.GraphicsContext;
import app.imaging.PathGeometry;
import app.imaging.RasterImage;
import app.imaging.Transform2D;

/**
 * An image effect with its drawing settings (rendering mode, interpolation, quality hint, flags,
 * the clip path and the transform) that draws itself onto an image.
 */
public interface ImageProcessor {

    int getWidth();

    void setWidth(int value);

    int getHeight();

    void setHeight(int value);

    int getOffset();

    void setOffset(int value);

    int getDepth();

    void setDepth(int value);

    PathGeometry getBuffer();

    void setBuffer(PathGeometry value);

    Transform2D getFormatInfo();

    void setFormat(Transform2D value);

    /** Draws the effect onto target through the graphics context. */
    void renderSurface(RasterImage target, Bitmap2 mode, GraphicsContext gc);
}
