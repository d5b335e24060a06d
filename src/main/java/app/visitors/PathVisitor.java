package app.visitors;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint2.GlyphPath;
import a.a.a.x5.b.a.scene.ControlPoints;
import a.a.a.x5.b.a.scene.CubicCurveShape;
import a.a.a.x5.b.a.scene.Curve;
import a.a.a.x5.b.a.scene.Visitor;

/**
 * Collects the line runs and cubic pieces of the visited nodes into one path, in visiting order
 * (the path's points are then the vertices and control points, as a path's point list holds
 * them).
 */
public class PathVisitor extends Visitor {
    private final GlyphPath path = new GlyphPath();

    @Override
    public void visitCurve(Curve curve) {
        FloatPoint[] points = curve.getPoints().toArray(new FloatPoint[0]);
        if (points.length > 0) {
            this.path.addPolyline(points);
        }
    }

    @Override
    public void visitCubic(CubicCurveShape cubic) {
        ControlPoints points = cubic.getControlPoints();
        this.path.addBezier(new FloatPoint[]{ points.getStart(), points.getControl1(), points.getControl2(), points.getEnd() });
    }

    /** The collected path. */
    public GlyphPath getPath() {
        return this.path;
    }
}
