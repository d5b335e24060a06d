/*
 * Copies an Equation's name and its formula text from the node's draw attributes. Frames that are
 * not Equations, and null nodes, are skipped.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.Equation;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;
import odf.draw.OdfDocument;

public class FormulaHandler extends ShapeHandler {
    @Override
    protected final void processStyle(OdfDocument doc, FrameNode bnd, Node3 node) {
        Equation fs = ValueConverter.coerce(bnd, Equation.class);
        if (fs == null) return;
        if (node == null) return;
        fs.setName(SvgShapeUtil.getAttribute(node.getAttributes(), "draw:name"));
        fs.setFormula(SvgShapeUtil.getAttribute(node.getAttributes(), "draw:formula"));
    }
}
