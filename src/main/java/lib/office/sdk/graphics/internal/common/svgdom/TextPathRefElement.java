/*
 * Offers the paint, text and text sub-element property names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The textPath element: a text sub-element. */
public class TextPathRefElement extends BaseSvgElement {
    public TextPathRefElement() {
        super(PAINT, TEXT, TEXT_SUB);
    }
}
