/*
 * Handles a DrawPage node by reading its name, style-name and master-page-name attributes after a
 * type check. The inherited process then builds the page's children.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawPage;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class MasterPageHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        DrawPage mps = ValueConverter.coerce(bnd, DrawPage.class);
        if (mps == null) return;
        if (node == null) return;
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:name");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:style-name");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:master-page-name");
    }
}
