/*
 * Builds one GlyphPath as the Visitor walks a scene path. visitPolyline opens a subpath before the
 * polyline's pieces are visited, the curve and cubic callbacks append to that subpath, and
 * endVisitPolyline closes it afterwards when the polyline is closed. The same path object is kept
 * for the collector's whole life, so everything visited accumulates in it.
 */
package app.render.bounds;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Polyline;
import a.a.a.x5.b.a.scene.Visitor;

/**
 * Collects the figures of a scene path into one GlyphPath: each polyline starts a figure, its
 * curves add straight segments and its cubics add Bezier segments, and a closed polyline closes
 * its figure. The bounds are those of the collected path.
 */
public class BoundsCollector extends Visitor {
    private final GlyphPath path = new GlyphPath();

    @Override
    public void visitPolyline(Polyline value) {
        this.path.startSubpath();
    }

    @Override
    public void endVisitPolyline(Polyline value) {
        if (value.isClosed()) {
            this.path.closePath();
        }
    }

    @Override
    public void visitCurve(Curve curve) {
        // Every element of the point collection must be a FloatPoint, or the cast throws
        // ClassCastException.
        Object[] items = curve.getPoints().toArray();
        FloatPoint[] points = new FloatPoint[items.length];
        for (int i = 0; i < items.length; i++) {
            points[i] = (FloatPoint) items[i];
        }
        // A curve with zero or one point gives no segment and is skipped.
        if (points.length > 1) {
            this.path.addPolyline(points);
        }
    }

    @Override
    public void visitCubic(CubicCurveShape cubic) {
        ControlPoints points = cubic.getControlPoints();
        this.path.addBezier(new FloatPoint[] { points.getStart(), points.getControl1(),
                points.getControl2(), points.getEnd() });
    }

    /** The collected path itself, not a copy. */
    public GlyphPath toPath() {
        return this.path;
    }

    /** This collector, whose bounds are read through getBounds. */
    public BoundsCollector getResult() {
        return this;
    }

    /**
     * The bounds are computed from the path at each call, so later visits change the next result.
     */
    public Bounds getBounds() {
        return new Bounds(this.path.getBounds());
    }

    /** The bounds of the collected path, in either rectangle type. */
    public static final class Bounds {
        private final a.a.a.x5.b.a.paint.FloatRect rect;

        Bounds(a.a.a.x5.b.a.paint.FloatRect rect) {
            this.rect = rect;
        }

        public a.a.a.x5.b.a.paint.FloatRect getRect() {
            return toFloatRect();
        }

        /**
         * Returns a new FloatRect each time, so a caller may change it without touching the stored
         * bounds.
         */
        public a.a.a.x5.b.a.paint.FloatRect toFloatRect() {
            return new a.a.a.x5.b.a.paint.FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
        }
    }
}
