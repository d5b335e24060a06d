package app.elements;

import app.image.composite.FrameNode;

/**
 * A page of a drawing (draw:page); its shapes are its children.
 */
public class DrawPage extends FrameNode {
    public DrawPage(FrameNode parent) {
        super(parent);
    }
}
