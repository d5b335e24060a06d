/*
 * Holds the resolved style values of a shape or text, mostly as plain setters and getters. Several
 * getters read the same field under a second name, and some return the live stroke, font or
 * transform object, so changes made through them alter this style. copy makes the style for a
 * nested shape: it has its own stroke and font objects with copied values, shares the fill and
 * marker references, and gets a fresh transform. getLineWidth, getArrowWidth and getBounds derive
 * a measure's extent from the line distance and guides.
 */
package app.shapes;

import a.a.a.x5.pdfvalue.PdfValue;
import app.elements.Page;
import app.option.Option;
import app.state.SlotState;

/**
 * The resolved style of a drawing shape or text: fill, stroke (type, fill, width), font (name,
 * size, bold/italic/strikeout), font colour, paragraph settings (alignment flags, indent, line
 * spacing in percent, spacing and margins), measure guides, line-end markers and the shape's
 * transform. Lengths are in points (cm values times 39.4).
 * The renderers read some properties under other names: palette = fill, font face = stroke,
 * shapes = font, depth = font colour, stroke index = line spacing, spacing and radius = indent,
 * layer = alignment, offset = bottom margin.
 */
public class ShapeStyle {
    /**
     * Shared by reference with copies; copy does not duplicate the PdfValue.
     */
    private PdfValue fill;
    /**
     * The same SlotState object is handed out by getStroke and getFontFace, and its end index
     * doubles as the stroke width.
     */
    private SlotState stroke = new SlotState();
    /**
     * The same Option object is returned by getFont and getShapes.
     */
    private Option font = new Option();
    private int fontColor;
    /**
     * Starts at 255 and is carried into copies.
     */
    private int opacity = 255;
    private int alignment;
    private float indent;
    private float spaceBefore;
    /**
     * An integer percentage; getStrokeIndex returns it.
     */
    private int lineSpacing;
    private float marginBottom;
    private float paddingTop;
    private float paddingLeft;
    private float paddingRight;
    private float paddingBottom;
    private float startGuide;
    private float endGuide;
    private float lineDistance;
    private float markerStartWidth;
    private float markerEndWidth;
    private Page startMarker;
    private Page endMarker;
    /**
     * Each style owns its own PathSource, and copy never carries it over.
     */
    private PathSource transform = new PathSource();

    /**
     * A copy for a nested shape: the font and stroke are copied so that changing them leaves this
     * style as it was; the transform is not inherited, the copy starts with none.
     */
    public ShapeStyle copy() {
        // The new style's field initializers create a fresh SlotState, Option and PathSource. The
        // values below are copied into those objects, so later edits to the copy's stroke or font
        // leave this style unchanged.
        ShapeStyle copy = new ShapeStyle();
        copy.fill = this.fill;
        // Start index, target and end index are copied; the end index is the value getStrokeWidth
        // reads.
        copy.stroke.setStartIndex(this.stroke.getStartIndex());
        copy.stroke.setTarget(this.stroke.getTarget());
        copy.stroke.setEndIndex(this.stroke.getEndIndex());
        // Name, level, required, hidden and enabled make up the font values carried over.
        copy.font.setName(this.font.getName());
        copy.font.setLevel(this.font.getLevel());
        copy.font.setRequired(this.font.isRequired());
        copy.font.setHidden(this.font.isHidden());
        copy.font.setEnabled(this.font.isEnabled());
        copy.fontColor = this.fontColor;
        copy.opacity = this.opacity;
        copy.alignment = this.alignment;
        copy.indent = this.indent;
        copy.spaceBefore = this.spaceBefore;
        copy.lineSpacing = this.lineSpacing;
        copy.marginBottom = this.marginBottom;
        copy.paddingTop = this.paddingTop;
        copy.paddingLeft = this.paddingLeft;
        copy.paddingRight = this.paddingRight;
        copy.paddingBottom = this.paddingBottom;
        copy.startGuide = this.startGuide;
        copy.endGuide = this.endGuide;
        copy.lineDistance = this.lineDistance;
        copy.markerStartWidth = this.markerStartWidth;
        copy.markerEndWidth = this.markerEndWidth;
        // The marker Pages are shared references, as is fill.
        copy.startMarker = this.startMarker;
        copy.endMarker = this.endMarker;
        // The transform stays the fresh PathSource from the initializer: rotation 0 and scale 1.
        return copy;
    }

    public PdfValue getFill() {
        return this.fill;
    }

    public void setFill(PdfValue fill) {
        this.fill = fill;
    }

    /**
     * Reads the same field as getFill.
     */
    public PdfValue getPalette() {
        return this.fill;
    }

    public SlotState getStroke() {
        return this.stroke;
    }

    /** The stroke width (kept as the stroke's end index). */
    public float getStrokeWidth() {
        // Reads the stroke's end index and widens it to float; changing that index through
        // getStroke changes the width.
        return this.stroke.getEndIndex();
    }

    public SlotState getFontFace() {
        // Same object as getStroke, so a change through either accessor shows in both.
        return this.stroke;
    }

    public Option getFont() {
        return this.font;
    }

    public Option getShapes() {
        // Same object as getFont.
        return this.font;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getDepth() {
        // Returns the font colour.
        return this.fontColor;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getAlignment() {
        return this.alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getLayer() {
        // Returns the alignment flags.
        return this.alignment;
    }

    public void setIndent(float indent) {
        this.indent = indent;
    }

    public float getSpacing() {
        // Both getSpacing and getRadius return indent; nothing here reads spaceBefore back.
        return this.indent;
    }

    public float getRadius() {
        return this.indent;
    }

    public void setSpaceBefore(float spaceBefore) {
        this.spaceBefore = spaceBefore;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getStrokeIndex() {
        // Returns the line spacing percentage, for example 150 for one and a half lines.
        return this.lineSpacing;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public float getOffset() {
        // Returns the bottom margin.
        return this.marginBottom;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingLeft(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setPaddingRight(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setStartGuide(float startGuide) {
        this.startGuide = startGuide;
    }

    public void setEndGuide(float endGuide) {
        this.endGuide = endGuide;
    }

    public void setLineDistance(float lineDistance) {
        this.lineDistance = lineDistance;
    }

    public void setMarkerStartWidth(float markerStartWidth) {
        this.markerStartWidth = markerStartWidth;
    }

    public void setMarkerEndWidth(float markerEndWidth) {
        this.markerEndWidth = markerEndWidth;
    }

    public void setStartMarker(Page startMarker) {
        this.startMarker = startMarker;
    }

    public void setEndMarker(Page endMarker) {
        this.endMarker = endMarker;
    }

    public PathSource getTransform() {
        // Returns the live PathSource; rotate or translate calls on it add to this style's
        // transform.
        return this.transform;
    }

    /** Line-end markers and their widths, as the connector renderer reads them. */
    public Page getStartArrow() {
        return this.startMarker;
    }

    public float getStartSize() {
        return this.markerStartWidth;
    }

    public Page getEndArrow() {
        return this.endMarker;
    }

    public float getEndSize() {
        return this.markerEndWidth;
    }

    /** The measure line's distance from the measured points (draw:line-distance). */
    public float getArrowWidth() {
        // Returns the line distance field.
        return this.lineDistance;
    }

    /** The longer of the measure's two guides (draw:start-guide, draw:end-guide). */
    public float getLineWidth() {
        // Example: guides 0.5 and 1.2 give 1.2. Math.max returns NaN if either guide is NaN.
        return Math.max(this.startGuide, this.endGuide);
    }

    /**
     * The box a measure's line and guides take across the measured points: its height is the line
     * distance plus the longer guide.
     */
    public app.imaging.FloatRect getBounds() {
        // Origin 0,0 and the third value are always 0. Example: line distance 10 and guides 3 and
        // 4 give 10 + 4 = 14 as the last value.
        return new app.imaging.FloatRect(0, 0, 0, this.lineDistance + getLineWidth());
    }
}
