/*
 * Handles a CustomShape node. After checking the type, it looks up the layer and text-style
 * attributes, and the inherited process applies styling and builds the children.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.CustomShape;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class LayerHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        CustomShape layer = ValueConverter.coerce(bnd, CustomShape.class);
        if (layer == null) return;
        if (node == null) return;
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:layer");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:text-style-name");
    }
}
