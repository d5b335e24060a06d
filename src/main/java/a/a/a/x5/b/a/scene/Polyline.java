package a.a.a.x5.b.a.scene;
import a.a.a.x5.b.a.array.Copyable;

import app.fax.tasks.Annotation2;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;
import app.draw.style.Transform;

/**
 * Represents a group of continuous vector shapes in a graphics scene.
 *
 */
@Annotation2
public class Polyline extends Group {
    /**
     * Defaults to open, and fromEndpoints leaves it that way.
     */
    private boolean closed;

    public static Polyline fromOpenPoints(FloatPoint[] controlPoints) {
        Polyline polyline = new Polyline();
        polyline.closed = false;
        polyline.addCurves(controlPoints);
        return polyline;
    }

    public static Polyline fromPoints(FloatPoint[] points, boolean closed) {
        Polyline polyline = new Polyline();
        polyline.closed = closed;
        polyline.addPoints(points);
        return polyline;
    }

    public static Polyline fromRectangle(FloatRect rectangle) {
        Polyline polyline = new Polyline();
        polyline.closed = true;
        polyline.addRectangle(rectangle);
        return polyline;
    }


    public static Polyline fromEndpoints(FloatPoint start, FloatPoint end) {
        Polyline polyline = new Polyline();
        polyline.addSegment(start, end);
        return polyline;
    }

    /**
     * Adds a simple two-point line segment to the polyline
     * @param start Position of the first control point
     * @param end Position of the second control point
     */
    public void addSegment(FloatPoint start, FloatPoint end) {
        Curve curve = new Curve();
        GrowableList<FloatPoint> points = curve.getPoints();
        // Copies are stored, so moving the caller's points later does not move the segment.
        points.append(start.copy());
        points.append(end.copy());
        addChild(curve);
    }

    /**
     * The points the polyline holds: those of its line runs (Curve children) plus the four control
     * points of each cubic piece.
     */
    public int getPointCount() {
        int count = 0;
        for (int i = 0, sz = getChildCount(); i < sz; i++) {
            Node2 node = getChild(i);
            if (node instanceof Curve) {
                count += ((Curve) node).getPoints().size();
            } else if (node instanceof CubicCurveShape) {
                count += 4;
            }
        }
        return count;
    }

    /** Adds a shape node (a curve) as the next piece. */
    public void addShape(Node2 shape) {
        addChild(shape);
    }

    public void setClosed(boolean value) {
        this.closed = value;
    }

    /**
     * Appends a set of vertex coordinates to the shape.
     * @param points The vertex coordinates to add.
     */
    public void addPoints(FloatPoint[] points) {
        // One curve holds all the points as a single run.
        Curve curve = new Curve(points);
        addChild(curve);
    }

    /**
     * Adds a set of cubic Bezier segments to the shape
     * @param controlPoints Cubic Bezier control points.
     */
    public void addCurves(FloatPoint[] controlPoints) {
        // Consecutive cubics share an end point, hence the step of 3. Seven points give two curves
        // (0-3 and 3-6), and fewer than four give none. Points past the last full curve are
        // ignored, so eight points also give two.
        for (int idx = 0, top = controlPoints.length; idx < top - 3; idx += 3) {
            CubicCurveShape curveShape = new CubicCurveShape(
                    controlPoints[idx],
                    controlPoints[idx + 1],
                    controlPoints[idx + 2],
                    controlPoints[idx + 3]
            );
            addChild(curveShape);
        }
    }

    public void applyCanvas(Transform transform) {
        for(int i = 0, sz = getChildCount(); i < sz; i++) {
            Node2 node = getChild(i);
            // Every child must implement Copyable2, otherwise the cast throws.
            Copyable2 c2 = (Copyable2) node;
            c2.applyCanvas(transform);
        }
    }

    /**
     * Implements the visitor patterns within the geometry section
     * @param visitor The visitor to accept
     */
    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitPolyline(this);
            super.accept(visitor);
            visitor.endVisitPolyline(this);
        }
    }

    /**
     * Adds a cubic curve child for each segment of the supplied outline.
     * @param laf The shape outline to add.
     */
    public void addOutline(LineSegment laf) {
        // Each segment becomes its own cubic child, in the outline's order.
        for(ControlPoints pList: laf.getSegments()) {
            CubicCurveShape segmentNode = new CubicCurveShape(pList);
            this.addChild(segmentNode);
        }
    }

    /**
     * Retrieves the state of the closed flag
     * @return The current value.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Duplicates the shape and its vertexes
     * @return A duplicate of the current shape
     */
    public Polyline duplicate() {

        Polyline pl = new Polyline();
        // Children are copied through Copyable, so each must implement it. The new polyline owns
        // fresh children.
        pl.closed = this.closed;
        for(int i = 0, sz = this.getChildCount(); i < sz; i++) {
            Node2 node = this.getChild(i);
            Node2 node2 = node.copy();
            pl.addChild(node2);
        }

        return pl;
    }

    /**
     * Adds a Rectangle to the polyline without considering previous vertexes.
     * @param rectangle The rectangle to add.
     */
    public void addRectangle(FloatRect rectangle) {
        // The corners go min-min, max-min, max-max, min-max, with no repeated first point. This
        // method does not set the closed flag.
        Curve curve = new Curve();
        GrowableList<FloatPoint> points = curve.getPoints();
        points.append(new FloatPoint(rectangle.getMinX(), rectangle.getMinY()));
        points.append(new FloatPoint(rectangle.getMaxX(), rectangle.getMinY()));
        points.append(new FloatPoint(rectangle.getMaxX(), rectangle.getMaxY()));
        points.append(new FloatPoint(rectangle.getMinX(), rectangle.getMaxY()));
        addChild(curve);
    }
}
