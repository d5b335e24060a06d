/*
 * Offers the graphics, paint and marker names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The polyline element: a shape that takes markers. */
public class PolylineElement extends BaseSvgElement {
    public PolylineElement() {
        super(GRAPHICS, PAINT, MARKERS);
    }
}
