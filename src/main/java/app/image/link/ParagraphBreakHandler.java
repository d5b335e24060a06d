/*
 * Handles a TextParagraph node. When its first child has node type 3, it reads that child's value;
 * otherwise only the inherited styling and child building apply.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.TextParagraph;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class ParagraphBreakHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        TextParagraph ps = ValueConverter.coerce(bnd, TextParagraph.class);
        if (ps == null) return;
        if (node == null) return;
        if ((node.getFirstChild() != null) && (node.getFirstChild().getNodeType() == 3)) {
            node.getFirstChild().getValue();
        }
    }
}
