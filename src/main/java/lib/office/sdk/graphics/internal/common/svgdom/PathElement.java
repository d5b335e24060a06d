/*
 * Offers the graphics, paint and marker names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The path element: a shape that takes markers. */
public class PathElement extends BaseSvgElement {
    public PathElement() {
        super(GRAPHICS, PAINT, MARKERS);
    }
}
