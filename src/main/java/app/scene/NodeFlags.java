/*
 * Static tests on scene nodes. A non-null cache marks a transform and non-null content marks a
 * clip, and either makes isTransparent true. forcesIsolation checks for a paint whose kind is not
 * 0.
 */
package app.scene;

import a.a.a.x5.b.a.scene.CacheNode;
import a.a.a.x5.b.a.scene.TextGroup;

/**
 * What a scene node needs around its drawing: its own transform, its own clip, and so a saved
 * graphics state that restoring undoes.
 */
public final class NodeFlags {
    private NodeFlags() {
    }

    /** The node carries a render transform. */
    public static boolean hasTransform(CacheNode node) {
        return node.getCache() != null;
    }

    /** The node carries a clip path. */
    public static boolean hasClip(CacheNode node) {
        return node.getContent() != null;
    }

    /** The node changes the graphics state for its own drawing (a transform or a clip). */
    public static boolean isTransparent(CacheNode node) {
        return hasTransform(node) || hasClip(node);
    }

    /**
     * The shape is filled with a brush other than a solid colour: the pattern colour space and
     * pattern it sets are kept inside a saved state of their own.
     */
    public static boolean forcesIsolation(TextGroup shape) {
        // A null paint gives false; getPaint is called twice.
        return shape.getPaint() != null && shape.getPaint().getKind() != 0;
    }
}
