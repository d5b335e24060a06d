/*
 * Holds the settings of a linear gradient brush as plain mutable fields on top of SegmentedBrush
 * with kind 3. Three constructors fill different subsets: rectangle with angle and scaling,
 * rectangle with colours, or two points from which the rectangle and angle are derived. Anything a
 * constructor leaves out stays null, zero, false or a fresh FloatPoint until a setter fills it.
 * Several accessors are aliases of one field, and arrays and objects are stored by reference, so a
 * caller changing them later changes the brush.
 */
package app.draw.style;

import a.a.a.x5.b.a.paint.FloatPoint;
import a.a.a.x5.b.a.paint.FloatRect;

/**
 * A linear gradient brush (kind 3): from the start colour to the end colour across a rectangle at
 * an angle (degrees), or between two points; optional blend factors/positions, interpolation
 * colours, transform and wrap mode.
 */
public class FillSymbolizer extends SegmentedBrush {
    private FloatRect rectangle;
    private double angle;
    private boolean scaled;
    /**
     * Fresh default points, so the point getters return null only if a setter or the two-point
     * constructor passes null.
     */
    private FloatPoint startPoint = new FloatPoint();
    private FloatPoint endPoint = new FloatPoint();
    private Color2 startColor;
    private Color2 endColor;
    private float[] blendFactors;
    private float[] blendPositions;
    private GradientStop[] gradientStops;
    private Transform transform;
    private int wrapMode;

    /**
     * Leaves both colours null and the points at their defaults; only this constructor sets
     * scaled.
     */
    public FillSymbolizer(FloatRect rectangle, double angle, boolean scaled) {
        super(3);
        this.rectangle = rectangle;
        this.angle = angle;
        this.scaled = scaled;
    }

    /**
     * The angle stays 0 and scaled false.
     */
    public FillSymbolizer(FloatRect rectangle, Color2 startColor, Color2 endColor) {
        super(3);
        this.rectangle = rectangle;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public FillSymbolizer(FloatPoint startPoint, FloatPoint endPoint, Color2 startColor, Color2 endColor) {
        super(3);
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startColor = startColor;
        this.endColor = endColor;
        // The rectangle is the box spanned by the two points in either order: from (10, 20) to
        // (40, 60) gives x 10, y 20, width 30, height 40; points on one line give zero width or
        // height.
        float x = Math.min(startPoint.getX(), endPoint.getX());
        float y = Math.min(startPoint.getY(), endPoint.getY());
        this.rectangle = new FloatRect(x, y, Math.abs(endPoint.getX() - startPoint.getX()), Math.abs(endPoint.getY() - startPoint.getY()));
        // Degrees from start to end in (-180, 180]: the example above gives atan2(40, 30), about
        // 53.13, and (40, 0) to (0, 0) gives 180; with y pointing down, a positive angle points
        // downward.
        this.angle = Math.toDegrees(Math.atan2(endPoint.getY() - startPoint.getY(), endPoint.getX() - startPoint.getX()));
    }

    public FloatRect getRectangle() {
        return rectangle;
    }

    public void setRectangle(FloatRect value) {
        rectangle = value;
    }

    /**
     * getBounds and setBounds read and write the same field as getRectangle and setRectangle.
     */
    public FloatRect getBounds() {
        return rectangle;
    }

    public void setBounds(FloatRect value) {
        rectangle = value;
    }

    public double getAngle() {
        return angle;
    }

    public void setAngle(double value) {
        angle = value;
    }

    /**
     * No setter exists; the first constructor fixes the value, and the others leave it false.
     */
    public boolean isScaled() {
        return scaled;
    }

    public FloatPoint getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(FloatPoint value) {
        startPoint = value;
    }

    public FloatPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(FloatPoint value) {
        endPoint = value;
    }

    public Color2 getStartColor() {
        return startColor;
    }

    public void setStartColor(Color2 value) {
        startColor = value;
    }

    public Color2 getEndColor() {
        return endColor;
    }

    public void setEndColor(Color2 value) {
        endColor = value;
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
     * setInterpolationColors and setStops both replace the one stops array read by
     * getGradientStops, so the last call wins.
     */
    public void setInterpolationColors(GradientStop[] value) {
        gradientStops = value;
    }

    public void setStops(GradientStop[] value) {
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

    /**
     * getStart and getEnd return the same objects as getStartPoint and getEndPoint.
     */
    public FloatPoint getStart() {
        return startPoint;
    }

    public FloatPoint getEnd() {
        return endPoint;
    }
}
