/*
 * Offers the paint, text and text sub-element names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The tspan element: a text sub-element. */
public class TspanElement extends BaseSvgElement {
    public TspanElement() {
        super(PAINT, TEXT, TEXT_SUB);
    }
}
