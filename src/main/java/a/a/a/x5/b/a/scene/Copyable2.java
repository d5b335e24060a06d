/*
 * A scene node that can map its own points in place through a transform.
 */
package a.a.a.x5.b.a.scene;

import app.draw.style.Transform;

/**
 * A scene node whose points can be mapped in place through a transform.
 */
public interface Copyable2 {
    void applyCanvas(Transform canvas);
}
