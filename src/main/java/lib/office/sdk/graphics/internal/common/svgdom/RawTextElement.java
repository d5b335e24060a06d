/*
 * Offers the paint and text names, but not the graphics or sub-element ones.
 */
package lib.office.sdk.graphics.internal.common.svgdom;

/** The character data of a text element (rawText node): the text content properties. */
public class RawTextElement extends BaseSvgElement {
    public RawTextElement() {
        super(PAINT, TEXT);
    }
}
