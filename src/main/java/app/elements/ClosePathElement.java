package app.elements;

import app.image.composite.FrameNode;

/**
 * Path node that closes the current figure; it carries nothing of its own.
 */
public class ClosePathElement extends FrameNode {
    public ClosePathElement(FrameNode parent) {
        super(parent);
    }
}
