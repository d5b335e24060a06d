/*
 * An abstract StyledShape base for nodes with styled children. It adds no state and only forwards
 * the parent node.
 */
package app.shapes;

import app.image.composite.FrameNode;

/**
 * A styled node whose content is a run of styled children, such as a list: its style is read with
 * the list styles that lay those children out.
 */
public abstract class ContainerShape extends StyledShape {
    protected ContainerShape(FrameNode parent) {
        super(parent);
    }
}
