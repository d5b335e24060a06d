/*
 * Forwards bounds, path iteration and intersection queries to a wrapped platform Shape, which
 * subclasses read and replace through getShape and setShape. None of the queries checks for null,
 * so each of them throws NullPointerException while the wrapped shape is null. dispose does
 * nothing here.
 */
package a.a.a.x5.b.a.paint;

import app.convert.Disposable2;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * Shape that delegates to a wrapped java.awt.Shape.
 */
public abstract class ShapeWrapper implements Disposable2 {

    private Shape shape;

    protected ShapeWrapper(Shape shape) {
        this.shape = shape;
    }

    public Rectangle boundsInt() {
        return shape.getBounds();
    }

    public Rectangle2D boundsDouble() {
        return shape.getBounds2D();
    }

    public PathIterator pathIterator(AffineTransform at) {
        return shape.getPathIterator(at);
    }

    public boolean intersectsRect(double dx, double dy, double dw, double dh) {
        return shape.intersects(dx, dy, dw, dh);
    }

    protected final Shape getShape() {
        return shape;
    }

    protected final void setShape(Shape shape) {
        this.shape = shape;
    }

    @Override
    public void dispose() {
    }

}
