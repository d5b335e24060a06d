/*
 * Measures the untransformed bounds of a cubic shape by passing two reused one-element slots to
 * computeBounds and turning the corners written there into a rectangle.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * Measures cubic shapes; the two corner slots are kept and reused between calls.
 */
class PathCache {
    private final FloatPoint[] topLeft = {new FloatPoint()};
    private final FloatPoint[] bottomRight = {new FloatPoint()};

    /** The untransformed bounds of the shape's curve. */
    FloatRect measure(CubicCurveShape shape) {
        // Fresh points on every call mean a rectangle from an earlier call is never changed; since
        // the slots themselves are shared, calls must not overlap.
        topLeft[0] = new FloatPoint();
        bottomRight[0] = new FloatPoint();
        shape.computeBounds(topLeft, bottomRight, null);
        // Example: corners (2,3) and (10,7) give a rectangle at (2,3) that is 8 wide and 4 high.
        return new FloatRect(topLeft[0].getX(), topLeft[0].getY(),
                bottomRight[0].getX() - topLeft[0].getX(), bottomRight[0].getY() - topLeft[0].getY());
    }
}
