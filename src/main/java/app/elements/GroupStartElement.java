/*
 * A path command with no data: its class alone marks it, and the constructor only hands the owning
 * node to PathElement.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.path.PathElement;

/**
 * Path command that closes the current figure (Z): the figure is closed back to its start and
 * may be filled. It carries nothing of its own.
 */
public class GroupStartElement extends PathElement {
    public GroupStartElement(FrameNode parent) {
        super(parent);
    }
}
