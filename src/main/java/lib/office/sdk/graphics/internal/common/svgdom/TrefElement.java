/*
 * Offers the paint, text and text sub-element names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The tref element: a text sub-element. */
public class TrefElement extends BaseSvgElement {
    public TrefElement() {
        super(PAINT, TEXT, TEXT_SUB);
    }
}
