/*
 * A Group node that keeps its own Transform and parent TextGroup and folds that transform into the
 * one passed down when populating points.
 */
package app.tree.node;

import app.draw.style.Transform;
import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.CacheNode;
import a.a.a.x5.b.a.scene.Group;
import a.a.a.x5.b.a.scene.TextGroup;

public abstract class AbstractTreeNode extends Group implements CacheNode {
    protected Transform cache;
    protected TextGroup parent;

    @Override
    public Transform getCache() {
        return this.cache;
    }

    @Override
    public void populate(FloatPoint[] points, FloatPoint[] indices, Transform tag) {
        Transform cts;
        // When only one of tag and cache is present it is used as is, and with neither, null is
        // passed on. When both are present, a copy of tag is multiplied by cache so the caller's
        // tag stays unchanged.
        if (tag == null || this.cache == null) {
            cts = tag != null ? tag : this.cache;
        } else {
            cts = tag.copy();
            cts.multiply(this.cache);
        }
        super.populate(points, indices, cts);
    }

    @Override
    public TextGroup getParent() {
        return this.parent;
    }

    /** The clip path of the node (the group it holds as parent). */
    public TextGroup getClipShape() {
        return getParent();
    }

    public void setParent(TextGroup group) {
        this.parent = group;
    }

    public void setCache(Transform cache) {
        this.cache = cache;
    }
}
