/*
 * Walks a path item list as a PathSink and stops at the first drawing segment. It records that
 * segment's outgoing direction, measured from the most recent moveTo point. calculate is the entry
 * point: it creates a fresh start point at (0, 0) and clears the result before visiting, so moveTo
 * must not be called on its own first, and each MarginData keeps its own start object. Lines,
 * quads and cubics all go through ControlPointSolver, while close and done change nothing.
 */
package a.a.a.x5.b.a.path;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.stroke2.Shape2;
import geometry.path.PathSink;
import graphics.path.PathItem;
import graphics.path.PathItemList;

import java.util.Iterator;

public class ForwardMarginCalculator implements PathSink {
	
    private Shape2 shape;
    private FloatPoint result;
    private FloatPoint start;
    private ControlPointSolver solver;

    public ForwardMarginCalculator(Shape2 shape) {
        this.shape = shape;
        this.solver = new ControlPointSolver();
    }

    @Override
    public void moveTo(float x, float y) {
        // Updates the shared start point in place; a path whose first segment has no move before
        // it is measured from (0, 0).
        this.start.setX(x);
        this.start.setY(y);
    }

    @Override
    public void lineTo2(float x, float y) {
        float[] calculation = this.solver.computeLine(start.getX(), start.getY(), x, y);
        // Keeps only the outgoing vector, so a line from (0,0) to (3,4) records (3,4).
        this.result = new FloatPoint(calculation[0], calculation[1]);
    }

    @Override
    public void quadTo2(float x1, float y1, float x2, float y2) {
        float[] calculation = this.solver.computeQuad(start.getX(), start.getY(), x1, y1, x2, y2);
        this.result = new FloatPoint(calculation[0], calculation[1]);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        float[] calculation = this.solver.computeCubic(start.getX(), start.getY(), x1, y1, x2, y2, x3, y3);
        this.result = new FloatPoint(calculation[0], calculation[1]);
    }

    @Override
    public void done() {
        // no implementation required
    }

    @Override
    public void closePath() {
        // no implementation required
    }
    
    /**
     * Calculates MarginData for a PathItemList in the forward direction.
     */
    public MarginData calculate(PathItemList list) {
        this.start = new FloatPoint(0.0F, 0.0F);
        this.result = null;

        // Stops at the first item that sets result, so no later move can change start.
        Iterator<PathItem> iter = list.iterator();
        while (iter.hasNext()) {
            PathItem next = iter.next();
            next.accept(this);
            if (this.result != null) {
                break;
            }
        }

        // A list holding only moves and closes, or nothing, yields null.
        if (this.result == null) {
            return null;
        }

        // The direction vector is passed as the end point, and MarginData computes its bounds from
        // it.
        return MarginData.create(this.shape, this.start, this.result);
    }
	
}
