/*
 * Has an empty style step, so process only builds the node's children into the frame.
 */
package app.image.link;

import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class NoopShapeHandler extends ShapeHandler {

    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        return;
    }
}
