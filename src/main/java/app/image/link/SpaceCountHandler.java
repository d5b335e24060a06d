/*
 * Builds a text span's text from the space count in text:c, followed by the node's own value when
 * the node has no children.
 */
package app.image.link;

import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.TextSpan;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class SpaceCountHandler extends StyledElementHandler {

    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        TextSpan space = ValueConverter.coerce(bnd, TextSpan.class);
        if (space == null) return;
        if (node == null) return;
        float fc = SvgShapeUtil.readFloatAttr(node.getAttributes(), "text:c", StringUtils2.EMPTY);
        // The count sets how many spaces are added, so 3 gives three spaces; a count of 0 or less
        // leaves the string empty.
        int c = ValueConverter.floatToInt(fc);
        String ss = StringUtils2.EMPTY;
        for (int n = 0; n < c; n++) {
            ss = StringUtils2.concatNullSafe(ss, " ");
        }
        // Only a node without children adds its value, so a count of 2 and the value "x" give "
        // x".
        if (node.getChildNodes().size() == 0) {
            ss = StringUtils2.concatNullSafe(ss, node.getValue());
        }
        space.setText(ss);
    }
}
