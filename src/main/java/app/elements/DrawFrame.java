/*
 * A styled shape with no data of its own; what it shows lives in its child nodes.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;
/**
 * A frame (draw:frame) holding a text box or an image.
 */
public class DrawFrame extends StyledShape {

    public DrawFrame(FrameNode parent) {
        super(parent);
    }
}
