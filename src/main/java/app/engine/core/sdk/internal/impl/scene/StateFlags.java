/*
 * Two checks on a CacheNode that report whether drawing it alters the transform or the clip.
 */
package app.engine.core.sdk.internal.impl.scene;

import a.a.a.x5.b.a.scene.CacheNode;

/**
 * Tells what a scene node changes in the drawing state while its content is drawn: its own
 * transform and its own clip path.
 */
public final class StateFlags {
    private StateFlags() {
    }

    /** True when the node carries a transform other than the identity. */
    public static boolean hasTransformChange(CacheNode node) {
        // A null cache and an identity cache both count as no change.
        return node.getCache() != null && !node.getCache().isIdentity();
    }

    /** True when the node carries a clip path. */
    public static boolean hasClipChange(CacheNode node) {
        // Only presence is tested: any non-null content counts.
        return node.getContent() != null;
    }
}
