package app.image.link;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.shapes.LayerShape;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class LayerHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        LayerShape layer = (LayerShape)
                ValueConverter.coerce(bnd, LayerShape.class);
        if (layer == null) return;
        if (node == null) return;
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:layer");
        SvgShapeUtil.getAttribute(node.getAttributes(), "draw:text-style-name");
    }
}
