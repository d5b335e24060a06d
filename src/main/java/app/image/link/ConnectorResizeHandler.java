/*
 * Handles a TextBox node by taking the bounds of its parent when that parent is a StyledShape, or
 * an empty rectangle otherwise. Nodes of other types are skipped, and the inherited process still
 * builds the children.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.TextBox;
import app.shapes.StyledShape;
import app.image.composite.FrameNode;
import app.imaging.FloatRect;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class ConnectorResizeHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        TextBox rs = ValueConverter.coerce(bnd, TextBox.class);
        if (rs == null) return;
        if (node == null) return;
        StyledShape ss = ValueConverter.coerce(rs.getParent(), StyledShape.class);
        FloatRect targetBnd = ss != null ? ss.getBounds() : FloatRect.empty();
        targetBnd.copy();
    }
}
