/*
 * Style record holding a rectangle transform, five int metrics, two floats and a font name, built
 * only from an existing record. None of these are copied from other, so the ints and floats start
 * at 0 and the font name at null. Each setter stores its value unchecked, so counts, padding or
 * opacity outside any usual range pass through.
 */
package app.protocol.packets;

import app.imaging.IntRect;

public final class StyleNode extends TransformNodeBase {
    private IntRect transform = new IntRect();
    private int fontSize;
    private int borderWidth;
    private int lineCount;
    private int columnCount;
    private int padding;
    private float opacity;
    private float rotation;
    private String fontName;

    public StyleNode(BaseRecord other) {
        super(other);
    }
    public final IntRect getTransform() {
        return this.transform;
    }
    public final int getFontSize() {
        return this.fontSize;
    }
    public final int getLineCount() {
        return this.lineCount;
    }
    public final int getBorderWidth() {
        return this.borderWidth;
    }
    public final float getOpacity() {
        return this.opacity;
    }
    public final float getRotation() {
        return this.rotation;
    }
    public final int getColumnCount() {
        return this.columnCount;
    }
    public final int getPadding() {
        return this.padding;
    }
    public final String getFontName() {
        return this.fontName;
    }
    /**
     * Copies t into the held transform, so the object getTransform returned before still reflects
     * the change.
     */
    public final void copyTransformTo(IntRect t) {
        t.copyTo(this.transform);
    }
    public final void setBorderWidth(int v) {
        this.borderWidth = v;
    }
    /**
     * Keeps the string as given; null is accepted.
     */
    public final void setFontName(String n) {
        this.fontName = n;
    }
    public final void setColumnCount(int v) {
        this.columnCount = v;
    }
    public final void setPadding(int v) {
        this.padding = v;
    }
    public final void setOpacity(float v) {
        this.opacity = v;
    }
    public final void setRotation(float v) {
        this.rotation = v;
    }
    public final void setFontSize(int v) {
        this.fontSize = v;
    }
    public final void setLineCount(int v) {
        this.lineCount = v;
    }
}
