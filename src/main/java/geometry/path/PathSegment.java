package geometry.path;

import a.a.a.x5.b.a.paint.Pen;

/**
 * One stroke to draw along a path: the pen and the stroke width in device units (the pen width
 * already divided by the transform's scale).
 */
public class PathSegment {
    private final Pen pen;
    private final float strokeWidth;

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

    /** The stroke width, which a derived segment (e.g. a shadow) takes over. */
    public float getThreshold() {
        return strokeWidth;
    }
}
