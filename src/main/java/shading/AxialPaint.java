package shading;

import app.fax.tasks.TypeMarker;
import app.paint.brush.PaintFactory;
import app.imaging.FigureGroup;
import app.imaging.FloatPoint;
import app.imaging.GradientData;

/**
 * Supplies gradient arranged such that colors vary from one side to another
 * along parallel lines.
 */
@TypeMarker
public final class AxialPaint extends GradientBase {
	/**
	 * The stops start as the factory default. setGradientData validates a value before it replaces
	 * them.
	 */
	private GradientData gradientData = PaintFactory.createDefaultColorStops();

	public final void setGradientData(GradientData value) {
		PaintFactory.validateColorStops(value, "value");
		this.gradientData = value;
	}

	public final GradientData getGradientData() {
		return this.gradientData;
	}

	public AxialPaint(FigureGroup path) {
		super(path);
	}

	/**
	 * The points array needs at least two entries, which GradientBase checks.
	 */
	public AxialPaint(FloatPoint[] points) {
		super(points);
	}
}
