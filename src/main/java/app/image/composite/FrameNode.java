/*
 * A tree node that keeps its own growable list of child nodes and a parent link. The parent is set
 * only by a constructor, and the parameterless form makes a root with no parent.
 */
package app.image.composite;

import a.a.a.x5.collections.GrowableList;

public class FrameNode {
    private final GrowableList<FrameNode> children = new GrowableList<>();
    private FrameNode parent;

    public FrameNode() {
        this.parent = null;
    }

    public FrameNode(FrameNode parent) {
        this.parent = parent;
    }

    public final GrowableList<FrameNode> getChildren() {
        return this.children;
    }

    public final FrameNode getParent() {
        return this.parent;
    }
}
