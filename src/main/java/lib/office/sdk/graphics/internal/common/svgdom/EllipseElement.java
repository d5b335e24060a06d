/*
 * Offers the graphics names, followed by the paint names.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The ellipse element (a basic shape). */
public class EllipseElement extends BaseSvgElement {
    public EllipseElement() {
        super(GRAPHICS, PAINT);
    }
}
