/*
 * Holds the mutable drawing state of a painter and combines it into the current transform. The
 * page part is derived lazily through the createTransform, createMatrix, createCanvas chain and
 * cached until invalidate; the world part is set, applied or reset by callers, and each of those
 * calls also marks the matrix as set. getTransform and the methods built on it return a fresh
 * Transform every time, so callers may change what they receive. copyStateTo hands the state to
 * another holder, copying the transforms but sharing the current point and region objects.
 */
package app.engine.drawing;

import a.a.a.x5.b.a.scene.Group;
import app.draw.style.Transform;
import app.imaging.FloatPoint;

/**
 * The drawing state a painter works in: the page transform its subclass derives (createTransform,
 * re-derived after invalidate), the world transform applied on top of it, the current point, the
 * arc direction, the background mode and the region new layers attach to.
 */
public abstract class StateHolder {
    /** Settings handed to the constructor; the callers pass none. */
    public static class Context {
    }

    public static class StateHolderConfig extends Context {
    }

    private final Context config;
    /** Page transform from createTransform, kept until invalidate. */
    private Transform pageTransform;
    private Transform worldTransform;
    /**
     * True once any world-transform call has been made, resetTransform included; reset clears it.
     */
    private boolean matrixSet;
    private FloatPoint currentPoint;
    private int arcDirection;
    private int backgroundMode;
    private int fillMode;
    private Group region;

    protected StateHolder(Context config) {
        this.config = config;
        // The private resetState is used here instead of the overridable reset, so no subclass
        // override runs before the subclass itself is initialized.
        this.resetState();
    }

    private void resetState() {
        this.pageTransform = null;
        this.worldTransform = new Transform();
        this.matrixSet = false;
        this.currentPoint = new FloatPoint(0.0F, 0.0F);
        this.arcDirection = 1;
        this.backgroundMode = 0;
        this.fillMode = 1;
        this.region = null;
    }

    /** Back to the initial state: identity world transform, origin as current point. */
    protected void reset() {
        this.resetState();
    }

    /**
     * Derives the page transform. Subclasses override this or one of its renamed forms
     * (createMatrix, createCanvas); each gives a new Transform.
     */
    protected Transform createTransform() {
        // Each default forwards to the next, so a subclass may override whichever of the three it
        // likes, and createCanvas ends the chain with an identity; a subclass that overrides
        // createTransform bypasses the other two.
        return this.createMatrix();
    }

    protected Transform createMatrix() {
        return this.createCanvas();
    }

    protected Transform createCanvas() {
        return new Transform();
    }

    /** Drops the page transform, so the next use derives it again. */
    protected final void invalidate() {
        // Only the page part is dropped; the world transform and the set flag are kept.
        this.pageTransform = null;
    }

    /** A copy of the world transform followed by the page transform. */
    public Transform getTransform() {
        if (this.pageTransform == null) {
            // Derived once and reused until invalidate, so createTransform is not run on every
            // query.
            this.pageTransform = this.createTransform();
        }
        // The cached page transform is copied before the multiply, so the returned result can be
        // changed without touching the cache.
        Transform result = this.pageTransform.copy();
        result.multiply(this.worldTransform);
        return result;
    }

    /** The current transform, as getTransform. */
    public Transform getState() {
        return this.getTransform();
    }

    public Transform getMatrix() {
        return this.getTransform();
    }

    public void setTransform(Transform transform) {
        // The argument is copied, so later changes to the caller's transform do not reach this
        // state; a null argument throws.
        this.worldTransform = transform.copy();
        this.matrixSet = true;
    }

    /** Applies transform before the current world transform. */
    public void applyTransform(Transform transform) {
        this.worldTransform.multiply(transform);
        this.matrixSet = true;
    }

    /** Applies transform with the given order: 0 before the current world transform (as applyTransform), 1 after it. */
    public void applyTransformMode(Transform transform, int order) {
        // Any order other than 1, not only 0, prepends.
        this.worldTransform.multiply(transform, order == 1 ? Transform.APPEND : Transform.PREPEND);
        this.matrixSet = true;
    }

    /** Sets the world transform back to the identity. */
    public void resetTransform() {
        // The identity still counts as set: isMatrixSet reports that a call was made, not that the
        // transform differs from the identity.
        this.worldTransform = new Transform();
        this.matrixSet = true;
    }

    /** Maps points (as dimensions) through the current transform into device units. */
    public PointMapper getConverter() {
        // The mapper holds a copy taken now, so later transform changes do not affect it.
        return new PointMapper(this.getTransform());
    }

    public static final class PointMapper {
        private final Transform transform;

        PointMapper(Transform transform) {
            this.transform = transform;
        }

        public a.a.a.x5.b.a.paint.FloatPoint convert(a.a.a.x5.b.a.paint.FloatDimension size) {
            // The width and height are cast to float and treated as a point's x and y, then mapped
            // through the full transform, translation included.
            return this.transform.transformPoint(new a.a.a.x5.b.a.paint.FloatPoint((float) size.getWidth(), (float) size.getHeight()));
        }
    }

    /** Whether a world transform has been set or applied. */
    public boolean isMatrixSet() {
        return this.matrixSet;
    }

    /** Whether the current transform is the identity. */
    public boolean isDefault() {
        // Builds the whole combined transform, which runs createTransform again if invalidate
        // dropped the page part.
        return this.getTransform().isIdentity();
    }

    public FloatPoint getCurrentPoint() {
        return this.currentPoint;
    }

    public void setCurrentPoint(FloatPoint point) {
        // The point is stored as given, not copied.
        this.currentPoint = point;
    }

    public void recordPoint(FloatPoint point) {
        // recordPoint and setPosition both go through setCurrentPoint, so a subclass override of
        // it sees all three.
        this.setCurrentPoint(point);
    }

    /** The current point, as getCurrentPoint. */
    public FloatPoint getPosition() {
        return this.currentPoint;
    }

    public void setPosition(FloatPoint point) {
        this.setCurrentPoint(point);
    }

    /** The fill mode, 1 until set. */
    public int getFillMode() {
        return this.fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    /** 1 counter-clockwise (the default), 2 clockwise. */
    public int getArcDirection() {
        return this.arcDirection;
    }

    public int getBackgroundMode() {
        return this.backgroundMode;
    }

    public boolean hasRegion() {
        return this.region != null;
    }

    public boolean isRegionEmpty() {
        // Throws NullPointerException when hasRegion is false, so callers check hasRegion first.
        return this.region.getChildCount() == 0;
    }

    public Group getRegion() {
        return this.region;
    }

    /** Copies this state (transforms, point, direction, background mode, region) into target. */
    protected final void copyStateTo(StateHolder target) {
        // A null page transform stays null, so the target derives its own through its own
        // createTransform on next use.
        target.pageTransform = this.pageTransform == null ? null : this.pageTransform.copy();
        target.worldTransform = this.worldTransform.copy();
        target.matrixSet = this.matrixSet;
        // The current point and region are shared by reference, while the transforms are copied so
        // each holder can change its own.
        target.currentPoint = this.currentPoint;
        target.arcDirection = this.arcDirection;
        target.backgroundMode = this.backgroundMode;
        target.fillMode = this.fillMode;
        target.region = this.region;
    }
}
