/*
 * Pairs a pen with a device-space stroke width, both fixed at construction. Three tuning values
 * have getters but no setters, so they keep their initial values: 0 for flatness and widthLimit,
 * and 1 for pixelScale, under which dividing a width by the scale leaves it unchanged.
 */
package geometry.path;

import a.a.a.x5.b.a.paint.Pen;

/**
 * One stroke to draw along a path: the pen and the stroke width in device units (the pen width
 * already divided by the transform's scale).
 */
public class PathSegment {
    private final Pen pen;
    private final float strokeWidth;
    /**
     * Read by the steering and width code and set by no code yet: the flatness that speeds are
     * compared with, the pixel scale the minimum width is divided by (1: device pixels) and the
     * width limit at which a stroke-path width is doubled.
     */
    private float flatness;
    private float pixelScale = 1f;
    private float widthLimit;

    public PathSegment(Pen pen, float strokeWidth) {
        this.pen = pen;
        this.strokeWidth = strokeWidth;
    }

    public Pen getPen() {
        return pen;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public float getFlatness() {
        return flatness;
    }

    public float getPixelScale() {
        return pixelScale;
    }

    public float getWidthLimit() {
        return widthLimit;
    }
}
