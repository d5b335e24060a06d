/*
 * Stores an ellipse's kind and its two angles for the renderer, which reads them under other
 * names; fields that were never set read as 0.
 */
package app.elements;

import app.image.composite.FrameNode;
import app.shapes.StyledShape;

/**
 * An ellipse (draw:ellipse), or the part of it between two angles given in degrees; kind is the
 * shape code of draw:kind (full, section, cut or arc).
 */
public class DrawEllipse extends StyledShape {
    /**
     * Stays 0 until setKind runs; any int is stored and returned without a check.
     */
    private int kind;
    private float startAngle;
    private float endAngle;

    public DrawEllipse(FrameNode parent) {
        super(parent);
    }

    public final void setKind(int kind) {
        this.kind = kind;
    }

    public final void setStartAngle(float startAngle) {
        // The angles are not checked or normalised, so a start angle greater than the end angle is
        // returned just as it was given.
        this.startAngle = startAngle;
    }

    public final void setEndAngle(float endAngle) {
        this.endAngle = endAngle;
    }

    /** The renderer's names: the kind, the start angle and the end angle. */
    public final int getTransformType() {
        return this.kind;
    }

    public final float getFactorX() {
        return this.startAngle;
    }

    public final float getFactorY() {
        return this.endAngle;
    }

    /** An ellipse's bounds come from svg:x/svg:y and are page coordinates, not offsets. */
    public final boolean isAbsolute() {
        return true;
    }
}
