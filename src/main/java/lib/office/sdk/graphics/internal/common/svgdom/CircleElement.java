/*
 * Offers the graphics names, followed by the paint names.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The circle element (a basic shape). */
public class CircleElement extends BaseSvgElement {
    public CircleElement() {
        super(GRAPHICS, PAINT);
    }
}
