/*
 * Holds line-drawing settings: fill color, line color, line width, dash pattern and phase, and a
 * doubled flag. It also has rotation, scale and skew values that have getters but no setters, so
 * they keep their defaults of 0, 1 and 0. getValue2 returns a new instance carrying the settable
 * values, so a state can be duplicated through ValueSupplier.
 */
package app.forms;

import app.convert.ValueSupplier;
import app.value.StringIndex;

public final class GraphicsState implements ValueSupplier {
    static {
        new StringIndex(
                "LineWidth",
                "Color",
                "DashArray",
                "DashPhase",
                "FillColor",
                "IsDoubled",
                "RotationAngle",
                "SkewAngleX",
                "SkewAngleY",
                "ScalingRateX",
                "ScalingRateY"
        );
    }

    private Color2 color = Color2.defaultForeground().copy();
    /**
     * lineColor has no setter, so every instance reports Color2.BLACK.
     */
    private Color2 lineColor = Color2.BLACK;
    private float lineWidth = 1.0f;
    private int[] dashArray;
    private int dashPhase;
    private double angle;
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    private double skew;
    private boolean doubled;

    public final Color2 getColor() {
        return color;
    }

    public final int[] getDashArray() {
        return dashArray;
    }

    public final int getDashPhase() {
        return dashPhase;
    }

    public final Color2 getLineColor() {
        return lineColor;
    }

    public final float getLineWidth() {
        return lineWidth;
    }

    public final double getAngle() {
        return angle;
    }

    public final double getScaleX() {
        return scaleX;
    }

    public final double getScaleY() {
        return scaleY;
    }

    public final double getSkew() {
        return skew;
    }

    public final double getSkewValue() {
        return skew;
    }

    public final boolean isDoubled() {
        return doubled;
    }

    /*package*/ final double getDoubledFactor() {
        // A doubled line counts as three widths, so a caller scaling width 2 by this factor gets
        // 6.
        if (doubled)
            return 3.0;
        else
            return 1.0;
    }

    public final void setColor(Color2 value) {
        color = value;
    }

    public final void setDashArray(int[] value) {
        dashArray = value;
    }

    public final void setDashPhase(int value) {
        dashPhase = value;
    }

    public final void setLineWidth(float value) {
        lineWidth = value;
    }

    @Override
    public final Object getValue2() {
        // The copy takes color (through copy()), width, doubled flag and dash settings; angle,
        // scale, skew and line color stay at the new instance's defaults. The dash array reference
        // is assigned rather than cloned, so edits to its elements show in both states.
        GraphicsState state = new GraphicsState();
        state.setColor(getColor().copy());
        state.setLineWidth(getLineWidth());
        state.doubled = this.doubled;
        state.setDashArray(getDashArray());
        state.setDashPhase(getDashPhase());
        return state;
    }
}
