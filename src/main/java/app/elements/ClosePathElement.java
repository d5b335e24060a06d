/*
 * A path command with no data: its class alone marks it, and the constructor only hands the owning
 * node to PathElement.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.path.PathElement;

/**
 * Path command that ends the current set of sub-paths (N): what was drawn since the last one is
 * filled and stroked as the fill and stroke flags say. It carries nothing of its own.
 */
public class ClosePathElement extends PathElement {
    public ClosePathElement(FrameNode parent) {
        super(parent);
    }
}
