/*
 * Defines the per-node conversion order. process runs the style step, builds the node's children
 * into the frame's children, and then runs finish, so finish sees the children already built.
 */
package app.image.link;

import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

abstract public class ShapeHandler {
    public void process(OdfDocument doc, FrameNode bnd, Node3 node) {
        processStyle(doc, bnd, node);
        doc.buildShapes(node.getChildNodes(), bnd.getChildren(), bnd);
        finish(doc, bnd, node);
    }

    protected abstract void processStyle(OdfDocument doc, FrameNode bnd, Node3 node);

    /**
     * Empty by default. Subclasses override it to act after the children exist.
     */
    protected void finish(OdfDocument doc, FrameNode bnd, Node3 node) {
        
    }
}
