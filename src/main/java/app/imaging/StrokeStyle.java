/*
 * Holds the settings used to stroke a ScalableElement as plain fields with getters and setters.
 * Setters store what they are given, except setTransform and setDashPattern, which throw on null,
 * and setDashPattern also throws on an empty array. The arrays, transform and paints are kept and
 * returned by reference, so changes a caller makes to them show up in this style. getShapeKind
 * turns the runtime type of the shape into an int code between 0 and 4.
 */
package app.imaging;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import app.fax.tasks.Annotation2;
import shading.GradientBase;
import shading.GradientPaint;
import shading.ImagePaint;
import shading.RenderPaint;

@Annotation2
public class StrokeStyle extends StyleBase {
    private int zOrder;
    /**
     * Stays at 10 until setMiterLimit changes it.
     */
    private float miterLimit = 10;
    private float width;
    private int endIndex;
    private int startIndex;
    private int lineCap;
    private int lineJoin;
    /**
     * Starts as the identity, and because setTransform rejects null it is never null.
     */
    private Transform2D transform = new Transform2D();
    private ColorSpec fillPaint;
    private ColorSpec strokePaint;
    private int blendMode;
    private float miterLength;
    /**
     * Is null until setDashPattern is called; after that call it can never be null or empty again.
     */
    private float[] dashPattern = null;
    /**
     * Defaults to a single factor of 1, but setDashScales accepts any array, including null or an
     * empty one.
     */
    private float[] dashScales = new float[]{1};
    private ScalableElement shape;

    /**
     * With no width given, the stroke width is 1.
     */
    public StrokeStyle(ScalableElement shape) {
        this(shape, 1);
    }

    public StrokeStyle(ScalableElement shape, float strokeWidth) {
        this.shape = shape;
        this.width = strokeWidth;
    }

    public final void setZOrder(int zOrder) {
        this.zOrder = zOrder;
    }

    public final void setMiterLimit(float miterLimit) {
        this.miterLimit = miterLimit;
    }

    public final void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final int getStartIndex() {
        return this.startIndex;
    }

    public final int getEndIndex() {
        return this.endIndex;
    }

    public final int getLineCap() {
        return this.lineCap;
    }

    public final int getZOrder() {
        return this.zOrder;
    }

    public final float getMiterLimit() {
        return this.miterLimit;
    }

    public final int getLineJoin() {
        return this.lineJoin;
    }

    public final float getWidth() {
        return this.width;
    }

    public final void setStrokePaint(ColorSpec value) {
        this.strokePaint = value;
    }

    public final float getMiterLength() {
        return this.miterLength;
    }

    public final int getBlendMode() {
        return this.blendMode;
    }

    /**
     * Returns the stored array itself, which is null before any pattern is set; writing into it
     * changes this style.
     */
    public final float[] getDashPattern() {
        return this.dashPattern;
    }

    public final float[] getDashScales() {
        return this.dashScales;
    }

    public final Transform2D getTransform() {
        return this.transform;
    }

    public final ColorSpec getStrokePaint() {
        return this.strokePaint;
    }

    public final ColorSpec getFillPaint() {
        return this.fillPaint;
    }

    /**
     * Gives 1 for RenderPaint, 4 for GradientPaint, 3 for GradientBase, 2 for ImagePaint and 0 for
     * any other type.
     */
    public final int getShapeKind() {
        // The tests run in this order, so a shape that matches more than one of these types gets
        // the code of the first match.
        if (ValueConverter.isInstanceOfType(this.shape, RenderPaint.class)) {
            return 1;
        } else if (ValueConverter.isInstanceOfType(this.shape, GradientPaint.class)) {
            return 4;
        } else if (ValueConverter.isInstanceOfType(this.shape, GradientBase.class)) {
            return 3;
        } else {
            return ValueConverter.isInstanceOfType(this.shape, ImagePaint.class) ? 2 : 0;
        }
    }

    public final ScalableElement getShape() {
        return this.shape;
    }

    public final void setFillPaint(ColorSpec value) {
        this.fillPaint = value;
    }

    public final void setDashScales(float[] value) {
        this.dashScales = value;
    }

    /**
     * Keeps the caller's instance, so later changes to that Transform2D also change this style.
     */
    public final void setTransform(Transform2D value) {
        if (value == null) {
            throw new NullArgumentException("value");
        } else {
            this.transform = value;
        }
    }

    public final void setStartIndex(int value) {
        this.startIndex = value;
    }

    public final void setBlendMode(int value) {
        this.blendMode = value;
    }

    public final void setMiterLength(float value) {
        this.miterLength = value;
    }

    /**
     * Null and empty arrays are rejected before the field changes, so a failed call keeps the
     * earlier pattern.
     */
    public final void setDashPattern(float[] value) {
        if (value == null) {
            throw new NullArgumentException("value");
        } else if (value.length == 0) {
            throw new ArgumentException("The dash pattern value should not be empty.");
        } else {
            this.dashPattern = value;
        }
    }

    public final void setEndIndex(int value) {
        this.endIndex = value;
    }

    public final void setLineCap(int value) {
        this.lineCap = value;
    }
}
