/*
 * Copies an ellipse node's kind and its start and end angles onto a DrawEllipse, after the
 * inherited style step has set its style and bounds. A nonzero start angle is mirrored about the
 * full circle, and a zero end angle becomes a full turn.
 */
package app.image.link;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.DrawEllipse;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class ArcAngleHandler extends StyledElementHandler {
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        DrawEllipse asp = ValueConverter.coerce(bnd, DrawEllipse.class);
        if (asp == null) return;
        if (node == null) return;
        float sa = SvgShapeUtil.readFloatAttr(node.getAttributes(), "draw:start-angle", StringUtils2.EMPTY);
        float ea = SvgShapeUtil.readFloatAttr(node.getAttributes(), "draw:end-angle", StringUtils2.EMPTY);
        String kind = SvgShapeUtil.getAttribute(node.getAttributes(), "draw:kind");
        asp.setKind(SvgShapeUtil.shapeCode(kind));
        // A nonzero start angle is mirrored, so 90 becomes 270, while zero stays 0 rather than
        // becoming 360.
        if (sa != 0.0f) {
            sa = 360f - sa;            
        }
        else {
            sa = 0f;
        }
        // A zero end angle means a full sweep, so start 0 and end 0 give a 0 to 360 arc.
        if (ea == 0.0f) {
            ea = 360f;
        }
        asp.setStartAngle(sa);
        asp.setEndAngle(ea);
    }
}
