/*
 * Holds the optional parts of a linear gradient brush as two mutable slots, a transform and an
 * array of blend entries, that a reader fills through the setters and a renderer reads back.
 */
package app.model;

import a.a.a.x5.b.a.paint2.AffineMatrix;

/**
 * EmfPlusLinearGradientBrushOptionalData: the transform and the blend data.
 */
public class LinearGradientOptionalData {
    private AffineMatrix transform;
    /**
     * Stored and returned as the same array object, so changes made through getBlends show in this
     * object; null until set.
     */
    private BlendData[] blends;

    public LinearGradientOptionalData() {
    }

    public final AffineMatrix getTransform() {
        return this.transform;
    }

    public final void setTransform(AffineMatrix value) {
        this.transform = value;
    }

    public final BlendData[] getBlends() {
        return this.blends;
    }

    public final void setBlends(BlendData[] value) {
        this.blends = value;
    }
}
