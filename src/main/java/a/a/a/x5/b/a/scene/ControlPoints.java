/*
 * Holds the four points of one cubic Bezier segment and lets callers read or replace each one
 * under several names; every alias reads or writes the same field. The three-point constructor
 * turns a quadratic curve into cubic form before delegating to the four-point one. copyTo fills
 * another set with fresh points made by copy() instead of sharing them.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * The four points of a cubic Bezier segment: start, first control, second control and end.
 */
public class ControlPoints {
    /**
     * Each field starts as its own default point, so a set made with the no-argument constructor
     * never holds null.
     */
    private FloatPoint start = new FloatPoint();
    private FloatPoint control1 = new FloatPoint();
    private FloatPoint control2 = new FloatPoint();
    private FloatPoint end = new FloatPoint();

    public ControlPoints() {
    }

    /**
     * The cubic form of the quadratic curve start, control, end: each cubic control point lies two
     * thirds of the way from its end point to the quadratic control point.
     */
    public ControlPoints(FloatPoint start, FloatPoint control, FloatPoint end) {
        this(start,
                new FloatPoint(start.getX() + 2f / 3f * (control.getX() - start.getX()), start.getY() + 2f / 3f * (control.getY() - start.getY())),
                new FloatPoint(end.getX() + 2f / 3f * (control.getX() - end.getX()), end.getY() + 2f / 3f * (control.getY() - end.getY())),
                end);
    }

    /**
     * Keeps the given point objects as they are, with no copy, so a caller holding one of them
     * shares it with this set.
     */
    public ControlPoints(FloatPoint start, FloatPoint control1, FloatPoint control2, FloatPoint end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
    }

    public FloatPoint getStart() {
        return start;
    }

    public void setStart(FloatPoint value) {
        start = value;
    }

    public FloatPoint getControl1() {
        return control1;
    }

    public void setControl1(FloatPoint value) {
        control1 = value;
    }

    public FloatPoint getControl2() {
        return control2;
    }

    public void setControl2(FloatPoint value) {
        control2 = value;
    }

    public FloatPoint getEnd() {
        return end;
    }

    public void setEnd(FloatPoint value) {
        end = value;
    }

    /**
     * The P0 to P3 accessors are the usual Bezier names for start, control1, control2 and end, and
     * read or write the same fields as the named accessors.
     */
    public FloatPoint getP0() {
        return start;
    }

    public void setP0(FloatPoint value) {
        start = value;
    }

    public FloatPoint getP1() {
        return control1;
    }

    public void setP1(FloatPoint value) {
        control1 = value;
    }

    public FloatPoint getP2() {
        return control2;
    }

    public void setP2(FloatPoint value) {
        control2 = value;
    }

    public FloatPoint getP3() {
        return end;
    }

    public void setP3(FloatPoint value) {
        end = value;
    }

    /** The four points in order start, control1, control2, end. */
    public FloatPoint[] toArray() {
        // The array holds this set's own point objects, not copies.
        return new FloatPoint[] {start, control1, control2, end};
    }

    /** Copies the four points' values into the other set. */
    public void copyTo(ControlPoints other) {
        // Each of the other set's fields gets a new object from copy() rather than being written
        // into; a null field here throws before the rest are copied.
        other.start = start.copy();
        other.control1 = control1.copy();
        other.control2 = control2.copy();
        other.end = end.copy();
    }

    public FloatPoint getStartPoint() {
        return start;
    }

    public void setStartPoint(FloatPoint value) {
        start = value;
    }

    public FloatPoint getControlPoint1() {
        return control1;
    }

    public void setControlPoint1(FloatPoint value) {
        control1 = value;
    }

    public FloatPoint getControlPoint2() {
        return control2;
    }

    public void setControlPoint2(FloatPoint value) {
        control2 = value;
    }

    public FloatPoint getEndPoint() {
        return end;
    }

    public void setEndPoint(FloatPoint value) {
        end = value;
    }

    /**
     * setFirst to setFourth write the fields in toArray order.
     */
    public void setFirst(FloatPoint value) {
        start = value;
    }

    public void setSecond(FloatPoint value) {
        control1 = value;
    }

    public void setThird(FloatPoint value) {
        control2 = value;
    }

    public void setFourth(FloatPoint value) {
        end = value;
    }
}
