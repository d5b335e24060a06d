/*
 * Sets a rectangle's corner radius from draw:corner-radius, read with the unit "cm" and multiplied
 * by a fixed 39.4.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawRect;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class RoundRectHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawRect rs = ValueConverter
                           .coerce(bnd, DrawRect.class);
        if (rs == null) return;
        if (node == null) return;
        // For example, a corner radius read as 0.5 becomes 19.7.
        rs.setRadius(SvgShapeUtil.readFloatAttr(node.getAttributes(),
            "draw:corner-radius", "cm") * 39.4f);
    }
}
