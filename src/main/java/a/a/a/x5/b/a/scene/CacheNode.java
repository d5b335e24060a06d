/*
 * Lets renderers read a node's own transform and optional clip path without knowing the node's
 * concrete class.
 */
package a.a.a.x5.b.a.scene;

import app.draw.style.Transform;

/**
 * A scene node that carries its own render transform (null when it has none).
 */
public interface CacheNode {
    Transform getCache();

    /** The node's clip path, or null when it has none. */
    default TextGroup getContent() {
        return null;
    }
}
