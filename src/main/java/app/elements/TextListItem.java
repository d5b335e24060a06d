/*
 * Adds nothing to FrameNode beyond linking itself to its parent.
 */
package app.elements;

import app.image.composite.FrameNode;


/**
 * An item of a list (text:list-item).
 */
public class TextListItem extends FrameNode {
    public TextListItem(FrameNode parent) {
        super(parent);
    }
}
