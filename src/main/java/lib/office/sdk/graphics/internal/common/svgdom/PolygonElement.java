/*
 * Offers the graphics, paint and marker names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The polygon element: a shape that takes markers. */
public class PolygonElement extends BaseSvgElement {
    public PolygonElement() {
        super(GRAPHICS, PAINT, MARKERS);
    }
}
