/*
 * A shape that can report its transformed bounding corners through one-element output arrays.
 */
package a.a.a.x5.b.a.scene;

import a.a.a.x5.b.a.paint.FloatPoint;
import app.draw.style.Transform;

/**
 * A shape that writes its transformed bounding corners into topLeft[0] and bottomRight[0].
 */
public interface Measurable {
    void computeBounds(FloatPoint[] topLeft, FloatPoint[] bottomRight, Transform tr);
}
