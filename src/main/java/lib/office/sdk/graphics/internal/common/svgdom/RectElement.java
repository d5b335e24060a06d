/*
 * Offers the graphics names, followed by the paint names.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The rect element (a basic shape). */
public class RectElement extends BaseSvgElement {
    public RectElement() {
        super(GRAPHICS, PAINT);
    }
}
