/*
 * Offers the graphics, paint and marker names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The line element: a shape that takes markers. */
public class LineElement extends BaseSvgElement {
    public LineElement() {
        super(GRAPHICS, PAINT, MARKERS);
    }
}
