/*
 * Offers only the graphics names, with no paint or text properties.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The use element: a graphics element that paints what it references. */
public class UseShapeElement extends BaseSvgElement {
    public UseShapeElement() {
        super(GRAPHICS);
    }
}
