/*
 * Mutable holder for a pen's values, filled through setters. Width is 1 and miter limit is 10
 * until set, every other number is 0, and brush, dash pattern and transform are null.
 */
package app.handles;

import app.layer.Layer;
import a.a.a.x5.b.a.paint2.AffineMatrix;

/**
 * An EMF+ Pen object: its width, the brush it strokes with and the optional line data (caps,
 * join, miter limit, dash style and pattern, alignment, transform).
 */
public class PenHandle extends Layer {
    private float width = 1f;
    /**
     * The pen stores the given BrushHandle reference itself, so changes made through that brush
     * show up in the pen.
     */
    private BrushHandle brush;
    private int startCap;
    private int endCap;
    private int lineJoin;
    private float miterLimit = 10f;
    private int dashStyle;
    /**
     * Stored as passed; null when no custom dash lengths were set.
     */
    private float[] dashPattern;
    private int alignment;
    /**
     * Null when no transform was given.
     */
    private AffineMatrix transform;

    public float getWidth() { return width; }
    public void setWidth(float value) { width = value; }

    public BrushHandle getBrush() { return brush; }
    public void setBrush(BrushHandle value) { brush = value; }

    public int getStartCap() { return startCap; }
    public void setStartCap(int value) { startCap = value; }

    public int getEndCap() { return endCap; }
    public void setEndCap(int value) { endCap = value; }

    public int getLineJoin() { return lineJoin; }
    public void setLineJoin(int value) { lineJoin = value; }

    public float getMiterLimit() { return miterLimit; }
    public void setMiterLimit(float value) { miterLimit = value; }

    public int getDashStyle() { return dashStyle; }
    public void setDashStyle(int value) { dashStyle = value; }

    /** The custom dash lengths (dash style 5), or null. */
    public float[] getDashPattern() { return dashPattern; }
    public void setDashPattern(float[] value) { dashPattern = value; }

    public int getAlignment() { return alignment; }
    public void setAlignment(int value) { alignment = value; }

    public AffineMatrix getTransform() { return transform; }
    public void setTransform(AffineMatrix value) { transform = value; }
}
