/*
 * Base for axial gradient paints that keeps the gradient's bounding rectangle, an angle in degrees
 * and two flags, and derives the paint matrix from the bounds. Each constructor normalizes the
 * bounds through initBounds, then passes the matrix from boundsToMatrix to setMatrix, which also
 * marks the paint dirty. setBounds only replaces the bounds and does not recompute the matrix.
 */
package shading;

import app.fax.tasks.TypeMarker;
import a.a.a.x5.b.a.paint.ColorValue;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.paint2.LinearGradient;
import app.imaging.FloatPoint;
import app.imaging.FloatRect;
import app.imaging.Transform2D;

/**
 * Supplies base class for all paints which support axial gradient fill
 * capability.<br> Holds gradient bounds, angle and visual component
 * properties.
 */
@TypeMarker
public abstract class GradientPaint extends AbstractPaint {
	private FloatRect bounds = new FloatRect();
	private float angle;
	private boolean useAngleCorrection;
	private boolean flagged;

	public final void setUseAngleCorrection(boolean value) {
		this.useAngleCorrection = value;
	}

	public final void setFlagged(boolean value) {
		this.flagged = value;
	}

	public final FloatRect getBounds() {
		return bounds;
	}

	public final boolean isUseAngleCorrection() {
		return useAngleCorrection;
	}

	public final boolean isFlagged() {
		return flagged;
	}

	/** The first of the two gradient flags, as the paint serializer names it. */
	public final boolean isReversed() {
		return isUseAngleCorrection();
	}

	public final void setReversed(boolean value) {
		setUseAngleCorrection(value);
	}

	/** The second of the two gradient flags, as the paint serializer names it. */
	public final boolean isWrapped() {
		return isFlagged();
	}

	public final void setWrapped(boolean value) {
		setFlagged(value);
	}

	public final float getAngle() {
		return angle;
	}

	public final void setAngle(float value) {
		this.angle = value;
	}

	public final void setBounds(FloatRect value) {
		initBounds(value);
	}

	/**
	 * Defaults to the unit square and a 45 degree angle.
	 */
	protected GradientPaint() {
		this.angle = 45f;
		this.bounds = new FloatRect(0f, 0f, 1f, 1f);
		setMatrix(GradientPaint.boundsToMatrix(bounds));
	}

	protected GradientPaint(FloatRect bounds, float angle, boolean isCorrected) {
		initBounds(bounds);
		this.angle = angle;
		this.useAngleCorrection = isCorrected;
		setMatrix(GradientPaint.boundsToMatrix(this.bounds));
	}

	/**
	 * Equal points would give a rectangle with no extent, so they are rejected before the bounds
	 * are built.
	 */
	protected GradientPaint(FloatPoint startPoint, FloatPoint endPoint) {
		if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY())
			throw new ArgumentException("point1 and point2 should be different.");

		initBounds(FloatRect.fromPoints(startPoint, endPoint));

		// The angle depends on which bounds edges the start point lies on. Both the x and y edges
		// give 45, the x edge only gives 315, the y edge only gives 135, and neither gives 225. A
		// start point at (2, 3) with bounds starting at (2, 3) gets 45.
		if (startPoint.getX() == bounds.x())
			angle = (startPoint.getY() == bounds.y()) ? 45f : 315f;
		else
			angle = (startPoint.getY() == bounds.y()) ? 135f : 225f;
		setMatrix(GradientPaint.boundsToMatrix(bounds));
	}

	/**
	 * Replaces a zero width or height with 1 and copies the rectangle into the
	 * bounds.
	 */
	private void initBounds(FloatRect value) {
		// A zero width or height becomes 1, so a 0 by 5 rectangle is stored as 1 by 5. The
		// argument itself is changed before it is copied.
		if (value.width() == 0f)
			value.setWidth(1f);
		if (value.height() == 0f)
			value.setHeight(1f);

		value.copyTo(this.bounds);
	}

	private static Transform2D boundsToMatrix(FloatRect bounds) {
		float left = bounds.x(), right = bounds.x() + bounds.width();
		float top = bounds.y(), bottom = bounds.y() + bounds.height();

		// The gradient runs from (left, bottom) to (right, top), and the six entries of its
		// transform, in array order, become the returned matrix.
		a.a.a.x5.b.a.paint.FloatPoint pt1 = new a.a.a.x5.b.a.paint.FloatPoint(left, bottom);
		a.a.a.x5.b.a.paint.FloatPoint pt2 = new a.a.a.x5.b.a.paint.FloatPoint(right, top);

		LinearGradient gradient = new LinearGradient(pt1, pt2, ColorValue.getPalette35(), ColorValue.getPalette35());

		float mult[] = gradient.getTransform().toArray();
		return new Transform2D(mult[0], mult[1], mult[2], mult[3], mult[4], mult[5]);
	}
}
