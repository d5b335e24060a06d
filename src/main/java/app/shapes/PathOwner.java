/*
 * An abstract StyledShape base that adds no state or behaviour of its own beyond forwarding the
 * parent node.
 */
package app.shapes;

import app.image.composite.FrameNode;

/**
 * A styled shape that holds a path; the path's segments are created as its children.
 */
public abstract class PathOwner extends StyledShape {
    protected PathOwner(FrameNode parent) {
        super(parent);
    }
}
