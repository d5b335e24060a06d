/*
 * A cubic Bezier shape stored as four control points (start, two controls, end) with a color
 * style. applyCurve moves the points through a Transform, and computeBounds samples the curve with
 * the cubic Bernstein formula and takes the min and max of the samples as its box. Visitors reach
 * it as a leaf through visitCubic. The ControlPoints constructors, setControlPoints and copyInto
 * fill the shape's own ControlPoints through copyTo, while getControlPoints hands out that live
 * object.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Color2;
import app.draw.style.Transform;

public class CubicCurveShape extends Node2 implements Transformable, Measurable {
    private ControlPoints controlPoints = new ControlPoints();
    private Color2 style = Color2.paletteColor8;

    public CubicCurveShape() {
    }

    public CubicCurveShape(ControlPoints controlPoints) {
        controlPoints.copyTo(this.controlPoints);
    }

    public CubicCurveShape(ControlPoints controlPoints, Color2 shapeStyle) {
        this(controlPoints);
        this.style = shapeStyle;
    }

    public CubicCurveShape(FloatPoint p0, FloatPoint p1, FloatPoint p2) {
        this.controlPoints = new ControlPoints(p0, p1, p2);
    }

    public CubicCurveShape(FloatPoint p0, FloatPoint p1, FloatPoint p2, FloatPoint p3) {
        this.controlPoints = new ControlPoints();
        controlPoints.setStart(p0);
        controlPoints.setControl1(p1);
        controlPoints.setControl2(p2);
        controlPoints.setEnd(p3);
    }

    public CubicCurveShape(Color2 color2) {
        this.style = color2;
    }

    /**
     * Euclidean length between two points; computeBounds adds three of these (start to control1,
     * control1 to control2, control2 to end) to pick its step.
     */
    private static double distance(FloatPoint firstPoint, FloatPoint secondPoint) {
        double xDelta = secondPoint.getX() - firstPoint.getX();
        double yDelta = secondPoint.getY() - firstPoint.getY();
        return MathOps.sqrt((xDelta * xDelta) + (yDelta * yDelta));
    }

    @Override
    public void applyCurve(Transform tr) {
        // The four points are copied into a separate array in start, control1, control2, end
        // order, transformed together, then written back in the same order.
        FloatPoint[] pts = (FloatPoint[]) SystemArray.unwrap(SystemArray.newArray(ValueConverter.typeOf(FloatPoint.class), 4));
        controlPoints.getStart().copyTo(pts[0]);
        controlPoints.getControl1().copyTo(pts[1]);
        controlPoints.getControl2().copyTo(pts[2]);
        controlPoints.getEnd().copyTo(pts[3]);
        tr.transformPoints(pts);
        controlPoints.setStart(pts[0]);
        controlPoints.setControl1(pts[1]);
        controlPoints.setControl2(pts[2]);
        controlPoints.setEnd(pts[3]);
    }

    /**
     * A leaf: one visitCubic call when visible, with no end call.
     */
    @Override
    public void accept(Visitor visitor) {
        if (isVisible()) {
            visitor.visitCubic(this);
        }
    }

    @Override
    public void computeBounds(FloatPoint[] topLeft, FloatPoint[] bottomRight, Transform tr) {
        // These zero seeds are always replaced by the first sample, since t = 0 is always sampled,
        // so the origin never enters the box.
        float maxX = 0.0f;
        float maxY = 0.0f;
        float minX = 0.0f;
        float minY = 0.0f;
        FloatPoint[] bezier = {controlPoints.getStart(), controlPoints.getControl1(), controlPoints.getControl2(), controlPoints.getEnd()};
        GrowableList growableList = new GrowableList<>();
        // A copy, so the copyTo at the end of the loop does not move the shape's start point.
        FloatPoint p0 = bezier[0].copy();
        int i = 0;
        // With i starting at 0 the body runs one time, for the single segment.
        while (i <= 0) {
            FloatPoint p1 = bezier[1];
            FloatPoint p2 = bezier[2];
            FloatPoint p3 = bezier[3];
            // Short curves are sampled with a coarser step.
            double step = distance(p0, p1) + distance(p1, p2) + distance(p2, p3) < 100.0d ? 0.1d : 0.01d;
            // Example: points (0,0), (10,0), (20,0), (30,0) give a length of 30, under 100, so
            // step 0.1 and samples at t = 0, 0.1, up to about 1, eleven in all; a length of 100 or
            // more gives step 0.01 and about 101 samples.
            double t = 0.0d;
            // The limit 1 + step / 2 lets a sample land at about t = 1 despite rounding in the
            // repeated additions, so the end point is covered.
            while (t < 1.0d + step / 2.0d) {
                FloatPoint p = new FloatPoint();
                double t2 = t * t;
                double t3 = t2 * t;
                double u = 1.0d - t;
                double u2 = u * u;
                double u3 = u2 * u;
                // Bernstein weights are u^3, 3u^2t, 3ut^2 and t^3 for the four points; at t = 0.5
                // they are 0.125, 0.375, 0.375 and 0.125, summing to 1.
                double weight1 = u2 * 3.0d * t;
                double weight2 = u * 3.0d * t2;
                p.setX((float) (p0.getX() * u3 + p1.getX() * weight1 + p2.getX() * weight2 + p3.getX() * t3));
                p.setY((float) (u3 * p0.getY() + weight1 * p1.getY() + weight2 * p2.getY() + t3 * p3.getY()));
                growableList.append(p);
                t += step;
            }
            p3.copyTo(p0);
            i++;
        }
        // The bounds cover only the sampled points, which include both end points.
        FloatPoint[] pointsArray = (FloatPoint[]) growableList.toArray(new FloatPoint[0]);
        int count = pointsArray.length;
        boolean first = true;
        for (int i2 = 0; i2 < count; i2++) {
            FloatPoint p = pointsArray[i2];
            if (first) {
                maxX = p.getX();
                maxY = p.getY();
                minX = p.getX();
                minY = p.getY();
                first = false;
            } else {
                if (p.getX() > maxX) {
                    maxX = p.getX();
                }
                if (p.getY() > maxY) {
                    maxY = p.getY();
                }
                if (p.getX() < minX) {
                    minX = p.getX();
                }
                if (p.getY() < minY) {
                    minY = p.getY();
                }
            }
        }
        // Results go into slot 0 of each array, which the caller must fill with a FloatPoint
        // beforehand.
        topLeft[0].setX(minX);
        topLeft[0].setY(minY);
        bottomRight[0].setX(maxX);
        bottomRight[0].setY(maxY);
    }

    public ControlPoints getControlPoints() {
        return this.controlPoints;
    }

    @Override
    public Node2 copy() {
        // Each point is rebuilt as a new FloatPoint with the same coordinates, so the copy shares
        // no point object with this shape; the style reference is shared.
        ControlPoints newPts = new ControlPoints();
        newPts.setStart(new FloatPoint(controlPoints.getStart().getX(), controlPoints.getStart().getY()));
        newPts.setEnd(new FloatPoint(controlPoints.getEnd().getX(), controlPoints.getEnd().getY()));
        newPts.setControl1(new FloatPoint(controlPoints.getControl1().getX(), controlPoints.getControl1().getY()));
        newPts.setControl2(new FloatPoint(controlPoints.getControl2().getX(), controlPoints.getControl2().getY()));
        CubicCurveShape copy = new CubicCurveShape(newPts, this.style);
        newPts.copyTo(copy.controlPoints);
        return copy;
    }

    public void setControlPoints(ControlPoints controlPoints) {
        // Same effect as copyInto: the shape keeps its own ControlPoints object and takes the
        // given values.
        controlPoints.copyTo(this.controlPoints);
    }

    public Color2 getStyle() {
        return this.style;
    }

    /** Copies the values of the given points into this shape's control points. */
    public void copyInto(ControlPoints points) {
        points.copyTo(this.controlPoints);
    }
}
