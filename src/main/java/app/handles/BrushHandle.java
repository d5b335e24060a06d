/*
 * Mutable holder for a brush's values, filled only through its setters. Nothing here checks that
 * the fields fit the type, so which fields matter depends on getType. A PenHandle refers to one of
 * these through getBrush.
 */
package app.handles;

import app.layer.Layer;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint2.AffineMatrix;

/**
 * An EMF+ Brush object as read from its Object record. Type 0 is a solid color, 1 a hatch, 2 a
 * texture, 3 a path gradient and 4 a linear gradient. Colors are ARGB.
 */
public class BrushHandle extends Layer {
    /**
     * Selects which of the following fields apply. Every number defaults to 0 until set, and rect,
     * transform and the blend arrays default to null.
     */
    private int type;
    private int color;
    private int endColor;
    /**
     * Used only when the type is a hatch.
     */
    private int hatchStyle;
    /**
     * Null until set; only a linear gradient uses it.
     */
    private FloatRect rect;
    private int wrapMode;
    private boolean gammaCorrected;
    private AffineMatrix transform;
    private float[] blendPositions;
    private int[] blendColors;

    public int getType() { return type; }
    public void setType(int value) { type = value; }

    /** The solid color, the hatch's fore color or the gradient's start color. */
    public int getColor() { return color; }
    public void setColor(int value) { color = value; }

    /** The hatch's back color or the gradient's end color. */
    public int getEndColor() { return endColor; }
    public void setEndColor(int value) { endColor = value; }

    public int getHatchStyle() { return hatchStyle; }
    public void setHatchStyle(int value) { hatchStyle = value; }

    /** The rectangle a linear gradient spans. */
    public FloatRect getRect() { return rect; }
    public void setRect(FloatRect value) { rect = value; }

    public int getWrapMode() { return wrapMode; }
    public void setWrapMode(int value) { wrapMode = value; }

    public boolean isGammaCorrected() { return gammaCorrected; }
    public void setGammaCorrected(boolean value) { gammaCorrected = value; }

    /** The brush transform, or null when the record carries none. */
    public AffineMatrix getTransform() { return transform; }
    public void setTransform(AffineMatrix value) { transform = value; }

    /** Preset colors of a gradient with their positions; null when there are none. */
    public float[] getBlendPositions() { return blendPositions; }
    public int[] getBlendColors() { return blendColors; }
    /**
     * Positions and colors are set together so they stay paired. Both arrays are stored as passed,
     * with no length check, so a caller that changes them afterwards changes the brush.
     */
    public void setBlend(float[] positions, int[] colors) {
        blendPositions = positions;
        blendColors = colors;
    }
}
