/*
 * Offers the paint, text and text sub-element property names, in that order.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The altGlyph element: a text sub-element. */
public class AltGlyphElement extends BaseSvgElement {
    public AltGlyphElement() {
        super(PAINT, TEXT, TEXT_SUB);
    }
}
