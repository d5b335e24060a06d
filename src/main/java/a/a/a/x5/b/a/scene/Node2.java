/*
 * The base of every scene node, with do-nothing accept and populate and a child count of zero for
 * subclasses to override. The owner link is shared by the owner and parent accessors, and the name
 * accessors are aliases of the id. Attributes are created lazily, and copy makes a shallow clone
 * that belongs to no group.
 */
package a.a.a.x5.b.a.scene;

import app.collections.Attributes;
import app.draw.style.Transform;
import a.a.a.x5.b.a.paint.FloatPoint;

/**
 * A node of the drawing's scene graph: it takes a visitor, can widen a bounding box with its own
 * extents, knows the group that holds it, and carries an id, a visibility flag and attributes.
 */
public abstract class Node2 implements Cloneable {
    private Node2 owner;
    private boolean visible = true;
    private String id;
    private Attributes attributes;

    protected Node2() {
    }

    /** Lets the visitor see this node; a node with nothing to show does nothing. */
    public void accept(Visitor visitor) {
    }

    /**
     * Widens ptMin[0]/ptMax[0] by this node's own extents under the transform; a plain node has
     * none.
     */
    public void populate(FloatPoint[] ptMin, FloatPoint[] ptMax, Transform transform) {
    }

    /** A shallow copy: the same values, no owner. */
    public Node2 copy() {
        try {
            // Node2 implements Cloneable, so this clone does not throw for it or any subclass.
            // Fields are copied by reference, so the copy shares the attributes object once one
            // has been created.
            Node2 copy = (Node2) super.clone();
            // The owner is cleared so the copy can be placed in another group without still
            // pointing at the original's group.
            copy.owner = null;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Node2 getOwner() {
        return owner;
    }

    public void setOwner(Node2 owner) {
        this.owner = owner;
    }

    public Node2 getParent() {
        return owner;
    }

    /** The number of child nodes; a plain node has none (groups override this). */
    public int getChildCount() {
        return 0;
    }

    public void setParent(Node2 parent) {
        this.owner = parent;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Whether the node has anything to show: false once display:none has hidden it. */
    public boolean hasContent() {
        return isVisible();
    }

    /** The node's name: its id, as the binary scene serializer calls it. */
    public String getName() {
        return getId();
    }

    public void setName(String name) {
        setId(name);
    }

    /** The node's named attributes, made on first use. */
    public Attributes getAttributes() {
        // Nothing is allocated for nodes that never use attributes; a copy taken before the first
        // call creates its own attributes later instead of sharing them.
        if (attributes == null) {
            attributes = new Attributes();
        }
        return attributes;
    }
}
