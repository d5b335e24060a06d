/*
 * Holds the polygon's points as one array, null until setPoints runs; the getter returns that same
 * array, so a change to it shows in the shape.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.imaging.FloatPoint;
import app.shapes.StyledShape;
/**
 * A polygon (draw:polygon): its points, scaled from the view box into the bounds.
 */
public class DrawPolygon extends StyledShape {
    private FloatPoint[] points;

    public DrawPolygon(FrameNode parent) {
        super(parent);
    }

    public final void setPoints(FloatPoint[] points) {
        this.points = points;
    }

    public final FloatPoint[] getPoints() {
        return this.points;
    }
}
