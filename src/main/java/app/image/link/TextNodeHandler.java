/*
 * Copies the node's value into a TextNode, but only for nodes of type 3. Other node types leave
 * the text unset, and the inherited process still builds the children.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.TextNode;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class TextNodeHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        TextNode tns = ValueConverter.coerce(bnd, TextNode.class);
        if (tns == null) return;
        if (node == null) return;
        if (node.getNodeType() != 3) return;
        tns.setText(node.getValue());
    }
}
