/*
 * A curve whose control points can be mapped in place through a transform.
 */
package a.a.a.x5.b.a.scene;

import app.draw.style.Transform;

/**
 * A curve whose control points can be mapped in place through a transform.
 */
public interface Transformable {
    void applyCurve(Transform tr);
}
