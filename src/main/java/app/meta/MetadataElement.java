/*
 * Marks the metadata block in the node tree; it adds nothing to FrameNode and only sets its
 * parent.
 */
package app.meta;

import app.image.composite.FrameNode;

/**
 * Node for a document's metadata block (office:meta); it carries nothing of its own, and the
 * metadata handler reads the XML node beside it.
 */
public class MetadataElement extends FrameNode {
    public MetadataElement(FrameNode parent) {
        super(parent);
    }
}
