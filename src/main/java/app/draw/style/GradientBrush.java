/*
 * Holds the settings of a path gradient brush as plain mutable fields on top of SegmentedBrush
 * with kind 4. The constructor fixes the outline and sets the centre; everything else is null,
 * zero or a fresh FloatPoint until a setter fills it. Several getter and setter pairs are aliases
 * of one field, and values are stored by reference.
 */
package app.draw.style;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.scene.TextGroup;

/**
 * A path gradient brush (kind 4): from the centre colour at the centre point out to the surround
 * colours along the outline path; optional blend factors/positions, interpolation colours, focus
 * scales, transform and wrap mode.
 */
public class GradientBrush extends SegmentedBrush {
    /**
     * Fixed at construction; getPath, getTarget and getMaskPath all return this one object.
     */
    private final TextGroup path;
    /**
     * The centre point: getStart and getCenterPoint read it, setStart and setCenterPoint write it.
     */
    private FloatPoint start;
    private Color2 centerColor;
    private Color2[] surroundColors;
    /**
     * A fresh default point, replaced only by setFocusScales and not derived from the path or
     * centre.
     */
    private FloatPoint focusScales = new FloatPoint();
    private float[] blendFactors;
    private float[] blendPositions;
    private GradientStop[] gradientStops;
    private Transform transform;
    private int wrapMode;
    /** The focus point; nothing sets it, so it stays at the origin and the focus is the centre. */
    private final FloatPoint end = new FloatPoint();

    /**
     * Colours, blend arrays, stops and transform start null and the wrap mode 0 until set.
     */
    public GradientBrush(TextGroup path, FloatPoint center) {
        super(4);
        this.path = path;
        this.start = center;
    }

    /** The outline the gradient fills. */
    public TextGroup getPath() {
        return path;
    }

    public TextGroup getTarget() {
        return path;
    }

    /** The centre point. */
    public FloatPoint getStart() {
        return start;
    }

    public void setStart(FloatPoint value) {
        start = value;
    }

    public FloatPoint getCenterPoint() {
        return start;
    }

    public Color2 getCenterColor() {
        return centerColor;
    }

    public void setCenterColor(Color2 value) {
        centerColor = value;
    }

    public Color2[] getSurroundColors() {
        return surroundColors;
    }

    public void setSurroundColors(Color2[] value) {
        surroundColors = value;
    }

    public FloatPoint getFocusScales() {
        return focusScales;
    }

    public void setFocusScales(FloatPoint value) {
        focusScales = value;
    }

    public float[] getBlendFactors() {
        return blendFactors;
    }

    public void setBlendFactors(float[] value) {
        blendFactors = value;
    }

    public float[] getBlendPositions() {
        return blendPositions;
    }

    public void setBlendPositions(float[] value) {
        blendPositions = value;
    }

    public GradientStop[] getGradientStops() {
        return gradientStops;
    }

    /**
     * Shares its field with setStops; getGradientStops and getStops return whatever was stored
     * last.
     */
    public void setInterpolationColors(GradientStop[] value) {
        gradientStops = value;
    }

    public Transform getTransform() {
        return transform;
    }

    public void setTransform(Transform value) {
        transform = value;
    }

    public int getWrapMode() {
        return wrapMode;
    }

    public void setWrapMode(int value) {
        wrapMode = value;
    }

    public void setCenterPoint(FloatPoint value) {
        start = value;
    }

    public GradientStop[] getStops() {
        return gradientStops;
    }

    public void setStops(GradientStop[] value) {
        gradientStops = value;
    }

    /** The focus point of the gradient. */
    public FloatPoint getEnd() {
        return end;
    }

    /** The outline the gradient is masked to: its path. */
    public TextGroup getMaskPath() {
        return path;
    }
}
