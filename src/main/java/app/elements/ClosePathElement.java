package app.elements;

import app.image.composite.FrameNode;
import app.path.PathElement;

/**
 * Path command that closes the current figure (Z); it carries nothing of its own.
 */
public class ClosePathElement extends PathElement {
    public ClosePathElement(FrameNode parent) {
        super(parent);
    }
}
