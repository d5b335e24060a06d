/*
 * Maps the text:kind attribute to a numeric kind on a TextMeasure and stores the node's text
 * content as its value.
 */
package app.image.link;

import a.a.a.x5.b.a.convert.StringIndexMap;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.elements.TextMeasure;
import app.decode.svg.SvgShapeUtil;
import app.image.composite.FrameNode;
import app.schema.validate.Node3;

public class TextKindHandler extends StyledElementHandler {

    /**
     * The index order fixes the codes: gap is 0, value is 1 and unit is 2.
     */
    private final static StringIndexMap textKindMap = new StringIndexMap("gap", "value", "unit");
    @Override
    protected final void processElement(FrameNode bnd, Node3 node) {
        TextMeasure gap = ValueConverter.coerce(bnd, TextMeasure.class);
        if (gap == null) return;
        if (node == null) return;
        String kind = SvgShapeUtil.getAttribute(node.getAttributes(), "text:kind");
        int kindIndex = textKindMap.indexOf(kind);
        int kindCode = 0;
        // Each code is the index plus one, so value gives 2; any other index leaves the code at 0.
        switch (kindIndex) {
            case 0:
                kindCode = 1;
                break;
            case 1:
                kindCode = 2;
                break;
            case 2:
                kindCode = 3;
                break;
        }
        gap.setKind(kindCode);
        gap.setValue(node.getTextContent());
    }
}
