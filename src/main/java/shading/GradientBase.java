package shading;

import app.fax.tasks.TypeMarker;
import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import doc.render.convert.ResourceLoader;
import app.imaging.FigureGroup;
import app.imaging.FloatPoint;

/**
 * Supplies base class for gradient paints which support center and secondary
 * point in addition to first and second gradient points.
 */
@TypeMarker
public abstract class GradientBase extends AbstractPaint {
	private FloatPoint center = new FloatPoint();
	private FloatPoint secondaryPoint = new FloatPoint();
	private FigureGroup path;
	private FloatPoint[] points;

	/**
	 * Gets points that defines gradient shape in the plain space.
	 */
	public final FloatPoint[] getPoints() {
		return points;
	}

	/**
	 * Gets path containing point list that defines gradient shape in the plain
	 * space.
	 */
	public final FigureGroup getPath() {
		return this.path;
	}

	/**
	 * Gets center point of gradient shape in the plain space.
	 */
	public final FloatPoint getCenter() {
		return center;
	}

	/**
	 * Gets secondary point of gradient shape in the plain space.
	 */
	public final FloatPoint getSecondaryPoint() {
		return secondaryPoint;
	}

	/**
	 * Copies the value into the existing center instance, which getCenter returns.
	 */
	public final void copyCenterTo(FloatPoint value) {
		value.copyTo(this.center);
	}

	public final void copySecondaryPointTo(FloatPoint value) {
		value.copyTo(this.secondaryPoint);
	}

	/** The path, as the paint serializer names it. */
	public final FigureGroup getGroup() {
		return getPath();
	}

	/** The start point of the gradient: its center. */
	public final FloatPoint getStart() {
		return getCenter();
	}

	/** The end point of the gradient: its secondary point. */
	public final FloatPoint getEnd() {
		return getSecondaryPoint();
	}

	public final void setStart(FloatPoint value) {
		copyCenterTo(value);
	}

	public final void setEnd(FloatPoint value) {
		copySecondaryPointTo(value);
	}

	/**
	 * A path-based shape leaves points null and the center at its initial value. Only the points
	 * constructor computes the center.
	 */
	protected GradientBase(FigureGroup path) {
		if (path == null)
			throw new NullArgumentException("Gradient path can not be null");

		this.path = path;
	}

	/**
	 * At least two points are required. The center is their mean, summed in double precision with
	 * weight 1/n. For example, (0,0),(4,0),(4,4),(0,4) gives (2,2).
	 */
	protected GradientBase(FloatPoint[] points) {
		if (points == null)
			throw new NullArgumentException("points");

		if (points.length < 2)
			throw new ArgumentException("The points array should contain at least 2 points.");

		this.points = ResourceLoader.copyOf(points);
		double weight = 1.0d / this.points.length;

		double x = 0.0d;
		double y = 0.0d;
		for (int i = 0; i < this.points.length; i++) {
			x += this.points[i].getX() * weight;
			y += this.points[i].getY() * weight;
		}

		FloatPoint pt = new FloatPoint((float) x, (float) y);
		pt.copyTo(this.center);
	}
}
