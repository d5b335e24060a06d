/*
 * A FrameNode that adds a style and a bounding rectangle, both with final accessors that
 * subclasses cannot override. Setters replace the references without copying.
 */
package app.shapes;

import app.image.composite.FrameNode;
import app.imaging.FloatRect;

/**
 * A node of a drawing that carries a style and bounds: the shapes and the styled text elements.
 * The style stays null until the document's styles are applied.
 */
public class StyledShape extends FrameNode {
    private ShapeStyle style;
    /**
     * Starts as an empty FloatRect, so getBounds is non-null unless setBounds(null) is called.
     */
    private FloatRect bounds = new FloatRect();

    public StyledShape(FrameNode parent) {
        super(parent);
    }

    public final ShapeStyle getStyle() {
        // Null until setStyle is called.
        return this.style;
    }

    public final void setStyle(ShapeStyle style) {
        this.style = style;
    }

    public final FloatRect getBounds() {
        // Returns the live rectangle; editing it changes this shape's bounds.
        return this.bounds;
    }

    public final void setBounds(FloatRect bounds) {
        this.bounds = bounds;
    }
}
