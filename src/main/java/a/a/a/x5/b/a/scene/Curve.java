/*
 * Keeps an ordered list of points and a stroke colour as a scene node that visitors reach through
 * visitCurve. Most constructors pass incoming points through copy() before storing them, while the
 * float-array constructor builds new points from coordinate pairs. applyCanvas runs every point
 * through a Transform and writes the results back into the list. populate widens a shared min/max
 * box by each transformed point, and copy builds a new Curve with the same stroke and new
 * FloatPoints.
 */
package a.a.a.x5.b.a.scene;
import a.a.a.x5.b.a.array.Copyable;

import app.fax.tasks.Annotation2;
import a.a.a.x5.collections.GrowableList;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Color2;
import app.draw.style.Transform;

/**
 * Represents a series of connected points in the scene graph
 *
 */
@Annotation2
public class Curve extends Node2 implements  Copyable, Copyable2 {

    /**
     * Stays Color2.paletteColor8 unless the Color2 constructor or the array-plus-stroke
     * constructor sets another value.
     */
    private Color2 stroke = Color2.paletteColor8;
    private GrowableList<FloatPoint> points = new GrowableList<>();

    public Curve() {
    }

    public Curve(FloatPoint start, FloatPoint end) {
        points.append(start.copy());
        points.append(end.copy());
    }

    public Curve(Color2 color) {
        this.stroke = color;
    }

    public Curve(float[] coordinates) {
        // Coordinates are read as x,y pairs, so an odd length drops the last value: length 5 gives
        // sz = 2 and reads indices 0 to 3.
        int sz = coordinates.length / 2;
        for(int i = 0; i < sz; i++) {
            // The shift doubles i, so i = 2 gives idx 4 and the point (coordinates[4],
            // coordinates[5]).
            int idx = i << 1;
            FloatPoint pt = new FloatPoint(coordinates[idx], coordinates[idx + 1]);
            points.append(pt);
        }
    }

    public Curve(FloatPoint[] points) {
        for(FloatPoint pt: points) {
            this.points.append(pt.copy());
        }
    }

    public Curve(FloatPoint[] points, Color2 stroke) {
        // The points constructor runs first and leaves the default stroke, which is then replaced.
        this(points);
        this.stroke = stroke;
    }

    @Override
    public void applyCanvas(Transform canvas) {
        // transformPoints works on an array, so the points are gathered into one and the results
        // are written back at the same indices.
        FloatPoint[] points = new FloatPoint[this.points.size()];
        for(int i = 0, sz = points.length; i < sz; i++) {
            points[i] = this.points.getItem(i);
        }

        canvas.transformPoints(points);
        for(int i = 0, sz = points.length; i < sz; i++) {
            this.points.insert(i, points[i]);
        }
    }

    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitCurve(this);
        }
    }

    @Override
    public void populate(FloatPoint[] ptMin, FloatPoint[] ptMax, Transform transform) {
        // The base node's contribution is applied before the points widen the box.
        super.populate(ptMin, ptMax, transform);
        if (transform == null) {
            // A null transform is swapped for a new Transform so transformPoint can still be
            // called on every point.
            transform = new Transform();
        }

        GrowableList.Enumerator<FloatPoint> enumx = points.enumerator();
        try {
            while (enumx.hasNext()) {
                FloatPoint pt = enumx.next();
                // ptMin[0] and ptMax[0] must be non-null, and each axis is updated on its own. For
                // example, a box of (0,0)-(4,4) and a point that transforms to (-2,5) gives ptMin
                // (-2,0) and ptMax (4,5).
                ptMin[0].setX(MathOps.minFloat(ptMin[0].getX(), transform.transformPoint(pt).getX()));
                ptMin[0].setY(MathOps.minFloat(ptMin[0].getY(), transform.transformPoint(pt).getY()));
                ptMax[0].setX(MathOps.maxFloat(ptMax[0].getX(), transform.transformPoint(pt).getX()));
                ptMax[0].setY(MathOps.maxFloat(ptMax[0].getY(), transform.transformPoint(pt).getY()));
            }
        } finally {
            // The enumerator is disposed only when ValueConverter reports it as a Disposable2
            // iterator, even if the loop throws.
            if (ValueConverter.isIteratorOf(enumx, Disposable2.class)) {
                enumx.dispose();
            }
        }
    }

    /**
     * Retrieves the related set of points
     * @return The point set
     */
    public GrowableList<FloatPoint> getPoints() {
        // Returns the live list, so callers such as Polyline.addSegment and
        // ScaleVisitor.visitCurve change this curve directly.
        return points;
    }

    public Color2 getStroke() {
        return stroke;
    }

    @Override
    public Node2 copy() {
        // The new curve shares the stroke object but gets new FloatPoints built from each x and y.
        Curve curve = new Curve(stroke);
        for(int i = 0; i < points.size(); i++) {
            FloatPoint pt = points.getItem(i);
            FloatPoint pt2 = new FloatPoint(pt.getX(), pt.getY());
            curve.points.append(pt2);
        }
        return curve;
    }
}
