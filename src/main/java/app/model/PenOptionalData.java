/*
 * Collects the optional pen settings as independent mutable fields, each with a getter and a
 * setter and no logic between them. Nothing here reads flags or checks values; the code filling
 * the object decides which setters run. Any field never set keeps the Java default, 0, 0.0f or
 * null, so a reader cannot tell an unset int field from an explicit zero.
 */
package app.model;

import a.a.a.x5.b.a.paint2.AffineMatrix;

/**
 * EmfPlusPenOptionalData: the pen fields its flags say are present.
 */
public class PenOptionalData {
    /**
     * The matrix is held and returned as the same object; changes made to it after setTransform
     * show through getTransform.
     */
    private AffineMatrix transform;
    /**
     * Start cap, end cap, join, line style, dashed line cap and pen alignment are kept as raw
     * ints; no range is checked here.
     */
    private int startCap;
    private int endCap;
    private int join;
    /**
     * Miter limit and dash offset are floats stored as given, including negative values.
     */
    private float miterLimit;
    private int lineStyle;
    private int dashedLineCap;
    private float dashOffset;
    /**
     * The dash, compound line and custom cap objects are reference slots, null until their setters
     * run.
     */
    private ArrayMarker dashedLineData;
    private int penAlignment;
    private CompoundLineData compoundLineData;
    private CustomStartCap customStartCap;
    private CustomEndCap customEndCap;

    public PenOptionalData() {
    }

    public final AffineMatrix getTransform() {
        return this.transform;
    }

    public final void setTransform(AffineMatrix value) {
        this.transform = value;
    }

    public final int getStartCap() {
        return this.startCap;
    }

    public final void setStartCap(int value) {
        this.startCap = value;
    }

    public final int getEndCap() {
        return this.endCap;
    }

    public final void setEndCap(int value) {
        this.endCap = value;
    }

    public final int getJoin() {
        return this.join;
    }

    public final void setJoin(int value) {
        this.join = value;
    }

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final void setMiterLimit(float value) {
        this.miterLimit = value;
    }

    public final int getLineStyle() {
        return this.lineStyle;
    }

    public final void setLineStyle(int value) {
        this.lineStyle = value;
    }

    public final int getDashedLineCap() {
        return this.dashedLineCap;
    }

    public final void setDashedLineCap(int value) {
        this.dashedLineCap = value;
    }

    public final float getDashOffset() {
        return this.dashOffset;
    }

    public final void setDashOffset(float value) {
        this.dashOffset = value;
    }

    public final ArrayMarker getDashedLineData() {
        return this.dashedLineData;
    }

    public final void setDashedLineData(ArrayMarker value) {
        this.dashedLineData = value;
    }

    public final int getPenAlignment() {
        return this.penAlignment;
    }

    public final void setPenAlignment(int value) {
        this.penAlignment = value;
    }

    public final CompoundLineData getCompoundLineData() {
        return this.compoundLineData;
    }

    public final void setCompoundLineData(CompoundLineData value) {
        this.compoundLineData = value;
    }

    public final CustomStartCap getCustomStartCap() {
        return this.customStartCap;
    }

    public final void setCustomStartCap(CustomStartCap value) {
        this.customStartCap = value;
    }

    public final CustomEndCap getCustomEndCap() {
        return this.customEndCap;
    }

    public final void setCustomEndCap(CustomEndCap value) {
        this.customEndCap = value;
    }
}
