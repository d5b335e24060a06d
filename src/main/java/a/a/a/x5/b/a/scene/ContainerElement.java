/*
 * A visible container brackets the visit of its children with visitMarker and endVisitMarker,
 * letting a visitor push state before the subtree and pop it after; it also holds a clip and a
 * clip group.
 */
package a.a.a.x5.b.a.scene;

import app.draw.style.Transform;
import app.tree.node.AbstractTreeNode;
import app.fax.tasks.Annotation2;

@Annotation2
public class ContainerElement extends AbstractTreeNode {
    private Clip clip;
    private TextGroup clipGroup;

    @Override
    public void accept(Visitor visitor) {
        // When hidden, neither marker call is made and no child is visited.
        if (isVisible()) {
            visitor.visitMarker(this);
            super.accept(visitor);
            visitor.endVisitMarker(this);
        }
    }

    public Clip getClip() {
        return this.clip;
    }

    public void setClip(Clip clip2) {
        this.clip = clip2;
    }

    public TextGroup getClipGroup() {
        return this.clipGroup;
    }

    public void setClipGroup(TextGroup group) {
        this.clipGroup = group;
    }

    /** The clip path of the container. */
    public TextGroup getWrapped() {
        return this.clipGroup;
    }

    /** The render transform of the container (its cache). */
    public Transform getTransform() {
        // Both transform pairs read and write the one inherited cache field, so either setter
        // changes what both getters return.
        return this.cache;
    }

    public void setTransform(Transform transform) {
        this.cache = transform;
    }

    public Transform getRenderTransform() {
        return this.cache;
    }

    public void setRenderTransform(Transform transform) {
        this.cache = transform;
    }
}
