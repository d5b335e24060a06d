/*
 * Offers the graphics, paint and text names, plus a one-entry group for the property that applies
 * only here.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The text element: a graphics element and text content element; writing-mode applies to it alone. */
public class TextNodeElement extends BaseSvgElement {
    public TextNodeElement() {
        super(GRAPHICS, PAINT, TEXT, new String[] { "writing-mode" });
    }
}
